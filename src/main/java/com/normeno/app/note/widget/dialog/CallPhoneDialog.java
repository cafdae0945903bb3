/*
 * Shows a bottom-anchored sheet for a phone number with a call button and a cancel button. show
 * inflates the layout, puts the number in it, pins the window to the bottom at full width over a
 * half-dimmed background, then wires both buttons. The click listeners dismiss the dialog created
 * by that same call.
 */
package com.normeno.app.note.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.normeno.app.note.R;
import com.normeno.app.note.utils.DialAndMapUtils;
import com.normeno.lib.base.activity.BaseCompatActivity;
import com.normeno.lib.util.ToastUtils;

public class CallPhoneDialog {
    public static void show(BaseCompatActivity activity, final String phone) {
        //创建对话框
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity, R.style.AppTheme).create();
        //加载弹框布局
        View inflate = View.inflate(activity, R.layout.dialog_bottom_call_phone, null);
        TextView tvDialogPhoneNum = inflate.findViewById(R.id.tv_dialog_show_phone);
        // A null or empty number leaves the layout's own default text in place.
        if (!TextUtils.isEmpty(phone))
            tvDialogPhoneNum.setText(phone);
        TextView tvDialogCall = inflate.findViewById(R.id.tv_dialog_call_phone);
        TextView tvDialogCancel = inflate.findViewById(R.id.tv_dialog_phone_cancel);
        //配置Window对象
        Window window = dialog.getWindow();
        //Gravity :设置对齐方式的–底部
        window.setGravity(Gravity.BOTTOM);
        //设置窗口背景的透明度，一般在满屏背景的情况下用，也就是背景层并没有完全黑屏，一般可以看见主页面内容
        window.setBackgroundDrawable(new ColorDrawable(0));
        //点击弹出框以外的窗口是否关闭窗口
        dialog.setCanceledOnTouchOutside(true);
        //显示对话框
        dialog.show();
        //绑定布局文件
        window.setContentView(inflate);
        //布局参数
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置该窗口宽度与当前Activity一致
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Plain assignment replaces every earlier window flag with FLAG_DIM_BEHIND alone;
        // dimAmount 0.5 darkens what is behind by half.
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);

        tvDialogCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before dialing starts; an empty number closes it and only
                // shows a toast.
                dialog.dismiss();
                if (!TextUtils.isEmpty(phone)) {
                    DialAndMapUtils.callPhone(phone, activity);
                } else {
                    ToastUtils.showShortNow("手机号不能为空");
                }

            }
        });
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
