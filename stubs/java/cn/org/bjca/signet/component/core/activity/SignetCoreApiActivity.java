/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): the
 * screen its functions run in. It asks for the PIN on the keypad (DialogUtil/LayoutUtil) where the function
 * needs one, does the work on a background thread (SignetCoreWorker) behind a progress dialog, closes, and
 * calls the function's result method. Closing the keypad cancels ("0x11000001"). */
package cn.org.bjca.signet.component.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.callback.SetFingerCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataBackPinCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataWithPinCallBack;
import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.component.core.config.SignetCoreApiConfig;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.keyboard.KeyBoardConsts;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class SignetCoreApiActivity extends Activity {

    private interface PinListener {
        void onPin(String pin);
    }

    private interface Work {
        SignetBaseResult run() throws SignetApiException;
    }

    private SignetBaseCallBack callBack;

    private PinListener pinListener;

    private boolean delivered;

    private final Handler keypadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2119) {
                pinListener.onPin((String) msg.obj);
            } else if (msg.what == 2115) {
                deliver(failure(SignetCoreWorker.CANCEL, "用户取消"));
            } else if (msg.what == 2110) {
                deliver(failure(String.valueOf(SignetResultFactory.resultMap.get("ERR_CODE")),
                        String.valueOf(SignetResultFactory.resultMap.get("ERR_MSG"))));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        callBack = SignetCoreApi.takePending();
        if (callBack == null) {
            finish();
            return;
        }
        try {
            SignetCoreApiConfig.init(this);
        } catch (SignetApiException e) {
            deliver(failure(SignetCoreWorker.SERVER_ERROR, e.getMessage()));
            return;
        }
        getWindow().getDecorView().post(this::start);
    }

    private void start() {
        final SignetCoreWorker worker = new SignetCoreWorker(this);
        if (callBack instanceof RegisterCallBack) {
            final RegisterCallBack register = (RegisterCallBack) callBack;
            askPin(1001, pin -> work(() -> worker.register(register.getAuthCode(), pin)));
        } else if (callBack instanceof SignDataWithPinCallBack) {
            final SignDataWithPinCallBack sign = (SignDataWithPinCallBack) callBack;
            SignetResultFactory.resultMap.put("REQ_CODE", 1036);
            work(() -> worker.sign(sign.getMsspId(), sign.getSignId(), sign.getPin()));
        } else if (callBack instanceof SignDataBackPinCallBack) {
            final SignDataBackPinCallBack sign = (SignDataBackPinCallBack) callBack;
            askPin(1031, pin -> work(() -> worker.sign(sign.getMsspId(), sign.getSignId(), pin)));
        } else if (callBack instanceof SetFingerCallBack) {
            final SetFingerCallBack finger = (SetFingerCallBack) callBack;
            if (finger.getOperType() == SetFingerOperType.ENABLE_FINGER) {
                askPin(1032, pin -> work(() -> worker.setFinger(finger.getMsspId(), true, pin)));
            } else {
                SignetResultFactory.resultMap.put("REQ_CODE", 1032);
                work(() -> worker.setFinger(finger.getMsspId(), false, null));
            }
        }
    }

    private void askPin(int reqCode, PinListener listener) {
        SignetResultFactory.resultMap.put("REQ_CODE", reqCode);
        pinListener = listener;
        DialogUtil.showKeyBoard(this, ShareStoreUtil.getInfo(this, "KEYBOARD_RESET_SHOW")
                .equalsIgnoreCase(KeyBoardConsts.KEYBOARD_SHOW_TRUE), keypadHandler);
    }

    private void work(final Work work) {
        DialogUtil.showProcessDialog(this);
        new Thread(() -> {
            SignetBaseResult result;
            try {
                result = work.run();
            } catch (SignetApiException e) {
                result = failure(e.getSignetExceptionCode(), e.getMessage());
            }
            final SignetBaseResult done = result;
            runOnUiThread(() -> {
                DialogUtil.closeProcessDialog();
                deliver(done);
            });
        }).start();
    }

    /** A failed result of the type the running function reports. */
    private SignetBaseResult failure(String code, String msg) {
        if (callBack instanceof RegisterCallBack) {
            return new RegisterResult(code, msg, null);
        } else if (callBack instanceof SignDataBackPinCallBack) {
            return new SignDataPinResult(code, msg, null, null, null, null);
        }
        return new SignetBaseResult(code, msg);
    }

    private void deliver(SignetBaseResult result) {
        if (delivered) {
            return;
        }
        delivered = true;
        finish();
        if (callBack instanceof RegisterCallBack) {
            ((RegisterCallBack) callBack).onRegisterResult((RegisterResult) result);
        } else if (callBack instanceof SignDataBackPinCallBack) {
            ((SignDataBackPinCallBack) callBack).onSignDataPinResult((SignDataPinResult) result);
        } else if (callBack instanceof SetFingerCallBack) {
            ((SetFingerCallBack) callBack).onSetFingerResult(result);
        }
    }
}
