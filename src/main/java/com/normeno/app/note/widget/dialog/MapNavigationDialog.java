/*
 * Shows a full-width dialog pinned to the bottom that offers up to three map entries and a cancel
 * entry. Each boolean flag makes its entry visible; a false flag leaves that entry as the layout
 * declares it. A tap on a map entry passes the tapped view to the listener, which tells entries
 * apart by view id, and then closes the dialog.
 */
package com.normeno.app.note.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.normeno.app.note.R;

/**
 * 定位 dialog
 */

public class MapNavigationDialog {


    public static void showMapDialog(Activity activity, boolean isBaiduMapExist, boolean isGaoDeMapExist, boolean isQQMapExist, final MapItemClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog2);
        View view = LayoutInflater.from(activity). inflate(R.layout.dialog_map, null);
        TextView tv_qq = (TextView) view.findViewById(R.id.tv_map_qq);
        TextView tv_baidu = (TextView) view.findViewById(R.id.tv_map_baidu);
        TextView tv_gaode = (TextView) view.findViewById(R.id.tv_map_gaod);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_map_cancel);
        if (isBaiduMapExist) {
            tv_baidu.setVisibility(View.VISIBLE);
        }
        if (isGaoDeMapExist) {
            tv_gaode.setVisibility(View.VISIBLE);
        }
        if (isQQMapExist) {
            tv_qq.setVisibility(View.VISIBLE);
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Width and gravity are read and written after show(), so they act on the window as it is
        // shown.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a map tap does nothing and the dialog stays open; only the
                // cancel entry dismisses without calling the listener.
                if(listener != null){
                    listener.onClick(v);
                    dialog.dismiss();
                }
            }
        });
        tv_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClick(v);
                    dialog.dismiss();
                }
            }
        });
        tv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClick(v);
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Receives the tapped entry's view; its id distinguishes which map was chosen.
     */
    public interface MapItemClickListener {
         void onClick(View v);
    }

}
