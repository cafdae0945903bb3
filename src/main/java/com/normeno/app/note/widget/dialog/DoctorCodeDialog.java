/*
 * Shows a Base64-encoded image in a full-screen dialog over a half-dimmed background. show creates
 * the dialog, fills its window with the layout, decodes the string into a bitmap for the image
 * view, and closes on the close icon or a tap on the root layout. Touches outside the window do
 * not cancel it, and Base64.decode throws IllegalArgumentException on text that is not valid
 * Base64.
 */
package com.normeno.app.note.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.normeno.app.note.R;
import com.normeno.lib.widgets.roundview.RoundConstraintLayout;

public class DoctorCodeDialog {



    public static void show(Context context,String code){
        //创建对话框
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context,R.style.AppTheme).create();
        //加载弹框布局
        View inflate = View.inflate(context, R.layout.dialog_doctor_code, null);
        //配置Window对象
        Window window = dialog.getWindow();
        //Gravity :设置对齐方式的–底部
        window.setGravity(Gravity.BOTTOM);
        //设置窗口背景的透明度，一般在满屏背景的情况下用，也就是背景层并没有完全黑屏，一般可以看见主页面内容
        window.setBackgroundDrawable(new ColorDrawable(0));
        //点击弹出框以外的窗口是否关闭窗口
        dialog.setCanceledOnTouchOutside(false);
        //显示对话框
        dialog.show();
        //绑定布局文件
        window.setContentView(inflate);
        //布局参数
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; //设置该窗口宽度与当前Activity一致
        // Unlike the other bottom dialogs, the height matches the parent, so the window covers the
        // whole screen.
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
        //初始化view
        ImageView ivClose = inflate.findViewById(R.id.iv_close);
        ImageView imageView = inflate.findViewById(R.id.iv_code);
        RoundConstraintLayout rootLayout = inflate.findViewById(R.id.rootLayout);
        //Base64解码为图片
        byte[] decodedString = Base64.decode(code, Base64.DEFAULT);
        // When the bytes are not a decodable image, decodeByteArray returns null and the image
        // view is left without a picture.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imageView.setImageBitmap(decodedByte);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A tap anywhere on the root layout also closes the dialog, unless a child view consumes
        // the click.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
