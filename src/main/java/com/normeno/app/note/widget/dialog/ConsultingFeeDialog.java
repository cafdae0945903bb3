/*
 * Shows a bottom-anchored, full-width dialog with an amount field and a submit view, and hands the
 * trimmed text to the callback. The window is configured after show(), and focus is moved to the
 * field. A one-shot Timer raises the soft keyboard 200 ms later. A text watcher rejects any input
 * that begins with 0.
 */
package com.normeno.app.note.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.normeno.app.note.R;
import com.normeno.lib.base.ItemSelectCallback;
import com.normeno.lib.base.activity.BaseCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @用途：调取弹框
 */
public class ConsultingFeeDialog {
    public static void showConsultingFeeDialog(BaseCompatActivity activity, final ItemSelectCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppTheme)
                .create();
        View view = View.inflate(activity, R.layout.dialog_modify_consulting_fee, null);
        final EditText moneyInput = (EditText) view.findViewById(R.id.et_money);
        TextView submitView = view.findViewById(R.id.tv_submit);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Set after show(), because AlertDialog installs its own layout during the first show and
        // would replace a view set earlier.
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // Plain assignment replaces every other window flag and leaves only the dim flag;
        // dimAmount 0.5 then darkens what is behind the dialog by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;

        window.setAttributes(params);

        moneyInput.setFocusable(true);
        moneyInput.setFocusableInTouchMode(true);
        moneyInput.requestFocus();

        final Timer timer = new Timer();
        // The request runs once, 200 ms after scheduling, on the Timer's own thread; cancel()
        // afterwards ends that thread so it is not left idle.
        timer.schedule(new TimerTask() {

            @Override

            public void run() {

                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.showSoftInput(moneyInput, 0);
                timer.cancel();

            }

        }, 200);
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text starting with 0 is wiped, so "0" and "05" both leave an empty field;
                // the nested call caused by setText("") sees empty text and stops there.
                if(editable.toString().startsWith("0")){
                    moneyInput.setText("");
                }
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value may be empty, since submit is not blocked on empty input; the callback
                // runs before the dialog closes.
                String money = moneyInput.getText().toString().trim();
                callback.onItemSelected(money);
                dialog.dismiss();
            }
        });
    }


}
