/*
 * Builds and runs the SDK's modal UI on Android: tip, confirm and select popups, a progress
 * spinner, a six-digit PIN keypad and a fingerprint prompt that unlocks a stored secret. Each
 * window is kept in a static field, so one tip, one select and one keypad window are tracked at a
 * time, and each close method dismisses its window and nulls the field. Results go back to the
 * caller as codes sent to a Handler through AndroidUtil.sendMessage, with a PIN or decrypted text
 * as payload. The shared inputFinish flag decides whether a dismiss listener reports code 2115;
 * deliberate closes set it first, so they are not reported twice. Most methods cast the Context to
 * Activity, so callers must pass an Activity.
 */
package cn.org.bjca.signet.component.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.hardware.fingerprint.FingerprintManager.CryptoObject;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.keyboard.KeyBoardConsts;
import cn.org.bjca.signet.component.core.view.FingerCheckDialog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class DialogUtil implements CoreConstsInterface.ParamConst {
    /**
     * Current tip window, shared by showMsg and showTipMsg. Its dismiss listener and
     * closeTipWindow reset it to null, so the next show builds a fresh window.
     */
    private static PopupWindow tipWindow = null;
    /**
     * Current PIN keypad window. showKeyBoard sets it and closeKeyBoard nulls it.
     */
    public static PopupWindow keyBoardWindow = null;
    /**
     * Holds the single spinner. While it is non-null, showProcessDialog does nothing.
     */
    public static ProgressDialog progressDialog = null;
    /**
     * Counts failed fingerprint matches across callbacks. The third failure hands over to the
     * keypad, and both that fallback and a success reset the count to 0.
     */
    public static int fingerRetryTime = 0;
    private static PopupWindow selectWindow = null;
    /**
     * Set true when a window is closed on purpose (a button, a full PIN or a confirmed delete) so
     * the keypad and tip dismiss listeners skip sending 2115. Reset to false when those windows
     * are shown.
     */
    public static boolean inputFinish = false;

    /**
     * Shows a centered tip popup with a title, a message and one action button. That button's
     * click is entirely the caller's listener, so the popup stays open unless the listener closes
     * it; only the close view dismisses it here.
     */
    public static void showMsg(final Activity mActivity, String title,
                               String msg, String btnMsg,
                               OnClickListener onClickListener) {
        final View tipWinLayout = LayoutUtil.getTipWindowLayout(mActivity);
        // The layout is built before this check, but nothing is shown once the Activity is
        // finishing.
        if (mActivity.isFinishing()) {
            return;
        }
        tipWindow = getTipWindow(tipWinLayout);
        tipWindow.setTouchable(true);
        // The window is not focusable and not outside-touchable, so the back key and outside taps
        // do not dismiss it; the close view or caller code must close it.
        tipWindow.setFocusable(false);
        tipWindow.setOutsideTouchable(false);
        // Consume touches that fall outside the window content
        tipWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0 || event.getY() > tipWinLayout.getHeight()
                        || event.getX() < 0
                        || event.getX() > tipWinLayout.getWidth()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Clears the shared field and restores full window opacity on the UI thread, however the
        // popup was closed.
        tipWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                tipWindow = null;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBackgroundAlpha(mActivity, 1);
                    }
                });
            }
        });
        AssetManager am = mActivity.getAssets();
        try {
            am.open("MsspClient/icons/btn_back.png").close();
        } catch (IOException e) {
        }

        Drawable.createFromStream(null, null);
        tipWindow.setBackgroundDrawable(null);
        tipWindow.showAtLocation(tipWinLayout, Gravity.CENTER, 0, 0);
        tipWindow.showAsDropDown(tipWinLayout);
        TextView tipMsgTv = (TextView) tipWinLayout
                .findViewById(536870913);
        tipMsgTv.setText(title);
        TextView contentTv = (TextView) tipWinLayout
                .findViewById(536870914);
        contentTv.setText(msg);
        TextView closeTv = (TextView) tipWinLayout
                .findViewById(536870916);
        // The close view only dismisses the popup; unlike showTipMsg, it sends no result code.
        closeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTipWindow();

            }
        });
        Button okBtn = (Button) tipWinLayout.findViewById(536870915);
        okBtn.setText(btnMsg);
        okBtn.setOnClickListener(onClickListener);
    }

    /**
     * Only fills the builder: the prompt title and tip, plus the finger_check.png asset as the
     * icon. If the asset is missing, the stream stays null. The stream is closed only after the
     * drawable has been decoded from it.
     */
    public static void showFingerCheckDlg(Context context,
                                          FingerCheckDialog.Builder builder) {
        builder.setTitle("验证指纹");
        builder.setTip("使用指纹来验证身份");
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open("MsspClient/icons/finger_check.png");
        } catch (Exception e) {
            is = null;
        }
        Drawable drawable = Drawable.createFromStream(is, "");
        closeQuietly(is);
        builder.setFingerDrawable(drawable);
    }

    /**
     * Same as showFingerCheckDlg, but with the failure title, tip and finger_fail.png icon. Used
     * after a failed match that is not the last allowed.
     */
    public static void showFingerCheckFailDlg(Context context,
                                              FingerCheckDialog.Builder builder) {
        builder.setTitle("验证失败");
        builder.setTip("验证失败,请重试");
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open("MsspClient/icons/finger_fail.png");
        } catch (Exception e) {
            is = null;
        }
        Drawable drawable = Drawable.createFromStream(is, "");
        closeQuietly(is);
        builder.setFingerDrawable(drawable);
    }

    /**
     * Shows a non-cancelable "please wait" spinner. It is skipped when the current REQ_CODE is
     * 1079 or the Activity is finishing. When resultMap is set, REQ_CODE must parse as an integer.
     */
    public static void showProcessDialog(final Context context) {
        if (SignetResultFactory.resultMap != null) {

            if (String.valueOf(SignetResultFactory.resultMap.get("REQ_CODE")) != null &&
                    Integer.parseInt(String.valueOf(SignetResultFactory.resultMap.get("REQ_CODE"))) == 1079) {
                Log.e("bjca", "showProcessDialog");
                return;
            }
        }
        if (((Activity) context).isFinishing()) {
            return;
        }

        // Only one spinner exists at a time. A second call while one exists does nothing, so pair
        // each show with closeProcessDialog.
        if (progressDialog==null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("请稍候...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    /**
     * Dismisses the spinner if it is showing and ignores dismiss errors. The finally block clears
     * the field regardless, so the next showProcessDialog creates a new spinner.
     */
    public static void closeProcessDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {

            progressDialog = null;
        }
    }

    /**
     * Chooses the tip dialog's wording and whether its button returns the stored random PIN.
     */
    public enum TipDialogType {
        TYPE_TIP, TYPE_CONFIRM
    }

    /**
     * Gives a popup the btn_back.png asset as its background and shows it at the bottom (keypad)
     * or in the center (tip and select windows). A missing asset leaves the stream null. A failed
     * showAtLocation is printed and does not stop showAsDropDown.
     */
    private static void initPopupWindow(final PopupWindow popupWindow,
                                        View layout, final Context context, boolean isBottom) {
        AssetManager am = ((Activity) context).getAssets();
        InputStream is = null;
        try {
            is = am.open("MsspClient/icons/btn_back.png");
        } catch (IOException e) {
        }
        Drawable drawable = Drawable.createFromStream(is, null);
        closeQuietly(is);
        popupWindow.setBackgroundDrawable(drawable);

        int gravity = isBottom ? Gravity.BOTTOM : Gravity.CENTER;
        try {
            popupWindow.showAtLocation(layout, gravity, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupWindow.showAsDropDown(layout);
    }

    /**
     * Unlocks a stored secret with the fingerprint reader, using AES/CBC/PKCS7 with the Android
     * Keystore key "mytestkey". Under request 1032 it inits the cipher for encryption, blanks the
     * stored IV and ciphertext for mspId and sends 2022, with no prompt. Otherwise it inits for
     * decryption with the stored IV. With no enrolled fingers it falls back to the keypad; else it
     * prompts and, on a match, decrypts _FINGER_ENC_RESULT and sends the plaintext with 2119.
     */
    @SuppressLint("NewApi")
    public static void showFingerBoard(final Context context,
                                       final Handler handler, final String mspId) {

        final FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // This is read outside the try, so resultMap must be set and hold a numeric REQ_CODE
        // before this method is called.
        int reqCode = Integer.parseInt(String.valueOf(SignetResultFactory.resultMap.get("REQ_CODE")));
        try{
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey secretKey = (SecretKey)keyStore.getKey("mytestkey", null);
            final Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // For encryption the cipher picks its own IV at init. Decryption needs the IV saved
            // with the ciphertext, stored in Base64 under _FINGER_IV for this mspId.
            if(reqCode == 1032){
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            }else{
                cipher.init(Cipher.DECRYPT_MODE, secretKey,new IvParameterSpec(StringUtil.base64Decode(CoreDataBaseDao.getDaoInstance(context).getInfo(mspId,"_FINGER_IV"))));
            }

            CryptoObject cryptoObject = new CryptoObject(cipher);
            // This branch only blanks both stored values for mspId and reports 2022; a database
            // failure is passed to the handler instead.
            if (reqCode == 1032) {
                try {
                    CoreDataBaseDao.getDaoInstance(context).updateInfo(mspId, "_FINGER_IV", "");
                    CoreDataBaseDao.getDaoInstance(context).updateInfo(mspId, "_FINGER_ENC_RESULT", "");
                } catch (SignetApiException e) {
                    AndroidUtil.handleException(e, handler);
                    return;
                }
                AndroidUtil.sendMessage(2022, null, handler);

                return;
            }
            // With no enrolled fingerprints the PIN keypad is offered instead. Its delete button
            // shows when the stored KEYBOARD_RESET_SHOW equals KEYBOARD_SHOW_TRUE, ignoring case.
            if (!fingerprintManager.hasEnrolledFingerprints()) {

                showKeyBoard(context,
                        ShareStoreUtil.getInfo(context, "KEYBOARD_RESET_SHOW")
                                .equalsIgnoreCase(KeyBoardConsts.KEYBOARD_SHOW_TRUE),
                        handler);
            } else {
                final FingerCheckDialog.Builder builder = new FingerCheckDialog.Builder(
                        context,handler);
                final FingerCheckDialog fingerDialog = builder.create();

                showFingerCheckDlg(context, builder);

                // A no-argument Handler binds to the calling thread's Looper. It is also passed to
                // authenticate below, so both the callbacks and these dialog changes run on that
                // thread.
                final Handler myHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            // 0 means a failed match below the retry limit: switch to the failure
                            // title and icon and keep listening.
                            case 0:
                                showFingerCheckFailDlg(context, builder);

                                break;
                            // -1 means an error or the third failure: close the prompt, fall back
                            // to the keypad and reset the counter.
                            case -1:
                                FingerCheckDialog.isBackPress = false;

                                fingerDialog.dismiss();
                                showKeyBoard(
                                        context,
                                        ShareStoreUtil
                                                .getInfo(context,
                                                        "KEYBOARD_RESET_SHOW")
                                                .equalsIgnoreCase(
                                                        KeyBoardConsts.KEYBOARD_SHOW_TRUE),
                                        handler);
                                fingerRetryTime = 0;
                                break;
                            // 1 means success: close the prompt and reset the counter. The
                            // callback decrypts the secret itself.
                            case 1:
                                FingerCheckDialog.isBackPress = false;

                                fingerDialog.dismiss();

                                fingerRetryTime = 0;
                            default:
                                break;
                        }
                    }
                };

                CancellationSignal cancellationSignal = null;

                fingerprintManager.authenticate(cryptoObject,
                        cancellationSignal, 0,
                        new FingerprintManager.AuthenticationCallback() {
                                @Override
                                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                                    Message msg = new Message();
                                    msg.what = -1;
                                    myHandler.sendMessage(msg);
                                }

                                @Override
                                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                                    Toast.makeText(context,helpString,Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                                    // Reports success to myHandler first, then decrypts with the
                                    // cipher the reader unlocked. If decryption fails, a
                                    // SignetApiException is sent and no 2119 follows.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    myHandler.sendMessage(msg);
                                    byte[] encryptResult = null;
                                    try {
                                        encryptResult = cipher.doFinal(StringUtil.base64Decode(CoreDataBaseDao.getDaoInstance(context).getInfo(mspId,"_FINGER_ENC_RESULT")));
                                    } catch (Exception e) {
                                        AndroidUtil.handleException(new SignetApiException(e.getMessage()), handler);
                                        return;
                                    }

                                    // Turns the plaintext bytes into a String using the platform
                                    // default charset.
                                    AndroidUtil.sendMessage(2119, new String(encryptResult), handler);
                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    // The first and second failures send 0 (the retry screen); the
                                    // third sends -1 (the keypad). The -1 handler resets the count
                                    // to 0, so a later session starts fresh.
                                    fingerRetryTime++;
                                    if (fingerRetryTime == 3) {
                                        Message msg = new Message();
                                        msg.what = -1;
                                        myHandler.sendMessage(msg);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 0;
                                        myHandler.sendMessage(msg);
                                    }

                                }
                            }, myHandler);
            }
        } catch (Exception e) {
            // Errors from the keystore, key, IV or database during setup reach the caller as a
            // SignetApiException carrying the original message.
            AndroidUtil.handleException(new SignetApiException(e.getMessage()), handler);
        }

    }

    /**
     * Shows a bottom popup with six masked slots and a ten-key pad for a six-digit PIN. After the
     * sixth digit the PIN is sent with 2119. Closing with a button sends 2115, as does any other
     * dismissal before input is finished. Confirming the optional delete button sends 2021.
     */
    public static void showKeyBoard(final Context context,
                                    boolean isShowDeleteBtn, final Handler mainHandler) {
        // A new keypad starts unfinished, so dismissing it early reports 2115.
        inputFinish = false;
        // Fills numBoardMap, which is read below to label the keys and to map a pressed id to its
        // character.
        KeyBoardConsts.initMap();
        final View numLayout = LayoutUtil.getNumLayout(context);
        keyBoardWindow = new PopupWindow(numLayout,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        keyBoardWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touches with negative y, above the popup, are consumed here and go no further.
        keyBoardWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0) {

                    return true;
                } else {
                    return false;
                }
            }
        });

        keyBoardWindow.setTouchable(true);
        keyBoardWindow.setFocusable(true);
        keyBoardWindow.setOutsideTouchable(true);

        initPopupWindow(keyBoardWindow, numLayout, context, true);

        // Restores opacity. If the keypad was closed any other way than a deliberate finish, it
        // reports 2115.
        keyBoardWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBackgroundAlpha(context, 1);
                    }
                });
                if (!inputFinish) {
                    AndroidUtil.sendMessage(2115, null, mainHandler);
                }
            }
        });
        LinearLayout closeBtn = (LinearLayout) numLayout
                .findViewById(537067527);
        // Both close controls mark input finished before closing, so the dismiss listener stays
        // silent and 2115 is sent once, here.
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputFinish = true;
                closeKeyBoard();
                AndroidUtil.sendMessage(2115, null, mainHandler);
            }
        });
        Button closeBtn2 = (Button) numLayout
                .findViewById(536879104);
        closeBtn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputFinish = true;
                closeKeyBoard();
                AndroidUtil.sendMessage(2115, null, mainHandler);
            }
        });
        // Holds the digits typed so far. Its length is also the index of the next slot to mask.
        final StringBuffer inputBuffer = new StringBuffer();
        final EditText[] inputEdits = new EditText[6];
        // Six display slots with consecutive ids. They are disabled so they take no direct input
        // and only the pad fills them.
        for (int i = 0; i < 6; i++) {
            inputEdits[i] = (EditText) numLayout
                    .findViewById(553648128 + i);
            inputEdits[i].setEnabled(false);
        }

        final Button[] numBtns = new Button[10];
        // Ten keys with consecutive ids from 536875008. Each key's label and typed character come
        // from numBoardMap by id, so that map, not the index, sets the digit layout.
        for (int i = 0; i < 10; i++) {
            final int btnId = 536875008 + i;
            numBtns[i] = (Button) numLayout.findViewById(btnId);
            numBtns[i].setText(String.valueOf((char) KeyBoardConsts.numBoardMap
                    .get(btnId)));
            numBtns[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: at length 2, a press masks slot 2 and appends a character, giving
                    // length 3. At length 6, presses are ignored.
                    if (inputBuffer.length() < 6) {
                        inputEdits[inputBuffer.length()].setText("*");
                    } else {
                        return;
                    }
                    inputBuffer.append((char) KeyBoardConsts.numBoardMap.get(v.getId()));
                    // The sixth digit finishes input: 100 ms later the keypad closes and the PIN
                    // goes out with 2119. inputFinish is set first, so the dismiss listener does
                    // not also send 2115.
                    if (inputBuffer.length() == 6) {
                        inputFinish = true;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @SuppressLint("NewApi")
                            @Override
                            public void run() {
                                closeKeyBoard();
                                AndroidUtil.sendMessage(2119, inputBuffer.toString(), mainHandler);

                            }
                        }, 100);
                    }
                }
            });
        }
        LinearLayout zeroBtn = (LinearLayout) numLayout
                .findViewById(537067526);
        // This control also removes the last digit: with 3 digits it clears slot 2 and drops the
        // last character; with none it does nothing.
        zeroBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputBuffer.length() == 0) {
                } else {
                    inputEdits[inputBuffer.length() - 1].setText("");
                    inputBuffer.delete(inputBuffer.length() - 1,
                            inputBuffer.length());
                }
            }
        });

        Button backspaceBtn = (Button) numLayout
                .findViewById(536879106);

        // Performs the same last-digit removal as the control above.
        backspaceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputBuffer.length() == 0) {
                } else {
                    inputEdits[inputBuffer.length() - 1].setText("");
                    inputBuffer.delete(inputBuffer.length() - 1,
                            inputBuffer.length());
                }
            }
        });

        Button deleteBtn = (Button) numLayout
                .findViewById(536870916);
        // Hidden and without a listener unless isShowDeleteBtn is true. Tapping it asks for
        // confirmation in a select window before 2021 is sent.
        deleteBtn.setVisibility(isShowDeleteBtn ? View.VISIBLE : View.GONE);
        if (isShowDeleteBtn) {
            deleteBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectMsg(context, "本操作将删除本地证书\n\n确认继续?", mainHandler,
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // On confirm, input is marked finished so the keypad's
                                    // dismissal sends no 2115, both windows close, then 2021 is
                                    // reported. Cancel only closes the question and leaves the
                                    // keypad open.
                                    inputFinish = true;
                                    keyBoardWindow.dismiss();
                                    closeSelectWindow();
                                    AndroidUtil.sendMessage(2021, null, mainHandler);
                                }
                            }, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    closeSelectWindow();
                                }
                            });
                }
            });
        }
    }

    /**
     * Shows a centered tip. TYPE_TIP shows the text as given, and its "关闭" button only closes,
     * with no code. TYPE_CONFIRM prepends a confirmation line, and its "确认" button sends the
     * stored _RANDOM_PIN of CURRENT_MSSP_ID with 2119. The close view, the back key and any other
     * dismissal before a button each report 2115.
     */
    public static void showTipMsg(final Context context, String content,
                                  final Handler mainHandler, final TipDialogType type) {
        final View tipWinLayout = LayoutUtil.getTipWindowLayout(context);
        if (((Activity) context).isFinishing()) {
            return;
        }
        // The tip starts unfinished, so a close not made by a button reports 2115.
        inputFinish = false;
        tipWindow = getTipWindow(tipWinLayout);
        tipWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0 || event.getY() > tipWinLayout.getHeight()
                        || event.getX() < 0
                        || event.getX() > tipWinLayout.getWidth()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Clears the field, restores opacity and reports 2115 unless a button already handled the
        // outcome.
        tipWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tipWindow = null;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setBackgroundAlpha(context, 1);
                            }
                        });
                        if (!inputFinish) {
                            AndroidUtil.sendMessage(2115, null, mainHandler);
                        }
                    }
                });

        // The content view must be focusable to receive the back key below. Back closes the tip,
        // and the dismiss listener then sends 2115.
        tipWindow.getContentView().setFocusable(true);
        tipWindow.getContentView().setFocusableInTouchMode(true);
        tipWindow.getContentView().setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            closeTipWindow();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
        // A press outside the content bounds, or an ACTION_OUTSIDE event, is consumed here, so
        // outside taps do not close the tip.
        tipWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                if ((event.getAction() == MotionEvent.ACTION_DOWN)
                        && ((x < 0) || (x >= tipWinLayout.getWidth())
                        || (y < 0) || (y >= tipWinLayout
                        .getHeight()))) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        // Shown centered, with the shared background.
        initPopupWindow(tipWindow, tipWinLayout, context, false);
        TextView tipMsgTv = (TextView) tipWinLayout
                .findViewById(536870913);
        tipMsgTv.setText("提示");
        TextView contentTv = (TextView) tipWinLayout
                .findViewById(536870914);
        // Example: TYPE_CONFIRM with content "X" shows "请确认为本人操作\nX".
        contentTv.setText(type == TipDialogType.TYPE_TIP ? content
                : "请确认为本人操作\n" + content);

        TextView closeTv = (TextView) tipWinLayout
                .findViewById(536870916);
        closeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputFinish = true;
                closeTipWindow();
                AndroidUtil.sendMessage(2115, null, mainHandler);
            }
        });
        Button okBtn = (Button) tipWinLayout.findViewById(536870915);
        okBtn.setText(type == TipDialogType.TYPE_TIP ? "关闭" : "确认");
        // inputFinish is set before closing so the dismiss listener does not also send 2115.
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputFinish = true;
                closeTipWindow();
                // A database error while reading the PIN is passed to mainHandler in place of a
                // result.
                if (type == TipDialogType.TYPE_CONFIRM) {
                    try {
                        AndroidUtil
                                .sendMessage(2119, CoreDataBaseDao
                                                .getDaoInstance(context)
                                                .getInfo(ShareStoreUtil
                                                                .getInfo(
                                                                        context,
                                                                        "CURRENT_MSSP_ID"),
                                                        "_RANDOM_PIN"),
                                        mainHandler);
                    } catch (SignetApiException e) {
                        AndroidUtil.handleException(e, mainHandler);
                    }
                }
            }
        });
    }

    /**
     * Shows a centered question with confirm and cancel buttons whose clicks are entirely the
     * caller's listeners; neither closes the window unless the listener calls closeSelectWindow.
     * The close view closes it and sends 2115. No dismiss listener is set.
     */
    public static void showSelectMsg(Context context, String content,
                                     final Handler mainHandler, OnClickListener confirmOnClickListener,
                                     OnClickListener cancelOnClickListener) {
        final View selectWinLayout = LayoutUtil.getSelectWindowLayout(context);

        if (((Activity) context).isFinishing()) {
            return;
        }

        selectWindow = getSelectWindow(selectWinLayout);
        selectWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0 || event.getY() > selectWinLayout.getHeight()
                        || event.getX() < 0
                        || event.getX() > selectWinLayout.getWidth()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        selectWindow.setTouchable(true);
        // Not focusable, so this window does not take the back key.
        selectWindow.setFocusable(false);
        selectWindow.setOutsideTouchable(false);
        initPopupWindow(selectWindow, selectWinLayout, context, false);
        TextView contentTv = (TextView) selectWinLayout
                .findViewById(1342177282);
        contentTv.setText(content);
        TextView tipTv = (TextView) selectWinLayout
                .findViewById(1342177281);
        tipTv.setText("提示");
        TextView closeTv = (TextView) selectWinLayout
                .findViewById(1342177285);
        // Marks input finished first. Any keypad still open keeps that flag, so its later
        // dismissal sends nothing.
        closeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputFinish = true;
                closeSelectWindow();
                AndroidUtil.sendMessage(2115, null, mainHandler);
            }
        });
        Button confirmBtn = (Button) selectWinLayout
                .findViewById(1342177283);
        confirmBtn.setText("确定");
        confirmBtn.setOnClickListener(confirmOnClickListener);
        Button cancelBtn = (Button) selectWinLayout
                .findViewById(1342177284);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(cancelOnClickListener);
    }

    /**
     * Lazily creates a focusable, wrap-content popup. While a tip window is still tracked, it is
     * returned unchanged and the given layout is not attached.
     */
    private static PopupWindow getTipWindow(View layout) {
        if (tipWindow == null) {
            tipWindow = new PopupWindow(layout,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        }
        return tipWindow;
    }

    /**
     * Does nothing when no window is tracked. Dismissing runs the dismiss listener, which may
     * report 2115 before the field is cleared here as well.
     */
    public static void closeTipWindow() {
        if (tipWindow != null) {
            tipWindow.dismiss();
            tipWindow = null;
        }
    }

    /**
     * Uses the same lazy reuse as getTipWindow, for the select window.
     */
    private static PopupWindow getSelectWindow(View layout) {
        if (selectWindow == null) {
            selectWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        }
        return selectWindow;
    }

    /**
     * Dismisses and forgets the select window; does nothing if there is none.
     */
    public static void closeSelectWindow() {
        if (selectWindow != null) {
            selectWindow.dismiss();
            selectWindow = null;
        }
    }

    /**
     * Dismisses and forgets the keypad. Its dismiss listener reports 2115 only if inputFinish is
     * still false.
     */
    public static void closeKeyBoard() {
        if (keyBoardWindow != null) {
            keyBoardWindow.dismiss();
            keyBoardWindow = null;
        }
    }

    /**
     * Sets the Activity window's alpha. Every call in this class passes 1, restoring full opacity
     * when a popup closes.
     */
    private static void setBackgroundAlpha(Context context, float alpha) {
        Activity mActivity = (Activity) context;
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Closes the stream if there is one and ignores close errors, so a failed close does not break
     * dialog setup.
     */
    private static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }
}
