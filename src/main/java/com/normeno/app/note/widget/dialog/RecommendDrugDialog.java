/*
 * Shows a bottom sheet with a title and three or four option rows chosen by type, and reports a
 * tapped row to a listener stored in a static field. The type picks the title and how many entries
 * of items are shown. Every row tap goes through notifySelection, which maps the row index to a
 * reported position before calling the listener and dismissing. Each call replaces the stored
 * listener, so the most recent caller receives the result.
 */
package com.normeno.app.note.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.normeno.app.note.R;

public class RecommendDrugDialog {
    /**
     * Shared by every dialog this class shows; overwritten on each show call and read by
     * notifySelection.
     */
    private static RecommendSelectListener callback;

    public static void showRecommendDrugDialog(Context activity, final int type, final String[] items, RecommendSelectListener listener) {
        RecommendDrugDialog.callback = listener;

        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppTheme)
                .create();
        final View view = View.inflate(activity, R.layout.dialog_recommend_drug_bottom, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        TextView title = (TextView) view.findViewById(R.id.tv_dialog_recommend_drug_bottom_title);
        view.findViewById(R.id.iv_dialog_recommend_drug_bottom_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView itemFirst = (TextView) view.findViewById(R.id.tv_dialog_recommend_drug_bottom_first);
        final TextView itemSecond = (TextView) view.findViewById(R.id.tv_dialog_recommend_drug_bottom_second);
        final TextView itemThird = (TextView) view.findViewById(R.id.tv_dialog_recommend_drug_bottom_third);
        final TextView itemFourth = (TextView) view.findViewById(R.id.tv_dialog_recommend_drug_bottom_fourth);

        // Type 0 needs at least four items and makes the fourth row visible; types 1 to 3 read
        // items 0 to 2 only. Any other type sets no title or texts.
        switch (type) {
            case 0:
                title.setText("疾病分类");
                itemFourth.setVisibility(View.VISIBLE);
                itemFirst.setText(items[0]);
                itemSecond.setText(items[1]);
                itemThird.setText(items[2]);
                itemFourth.setText(items[3]);
                break;
            case 1:
                title.setText("患者是否行动不便");
                itemFirst.setText(items[0]);
                itemSecond.setText(items[1]);
                itemThird.setText(items[2]);
                break;
            case 2:
                title.setText("是否需长期服用");
                itemFirst.setText(items[0]);
                itemSecond.setText(items[1]);
                itemThird.setText(items[2]);
                break;
            case 3:
                title.setText("处方有效期");
                itemFirst.setText(items[0]);
                itemSecond.setText(items[1]);
                itemThird.setText(items[2]);
                break;
        }
        itemFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                notifySelection(type, 0, dialog, items);
            }
        });
        itemSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelection(type, 1, dialog, items);
            }
        });
        itemThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelection(type, 2, dialog, items);
            }
        });
        itemFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelection(type, 3, dialog, items);

            }
        });
    }

    /**
     * Returns items[pos] with a position that depends on type. Type 0 keeps 0..3, and type 3
     * shifts rows 0..2 to 1..3. Types 1 and 2 keep rows 0 and 1 but report the third row as 3. For
     * example, type 1 with the third row gives (1, 3, items[2]), and type 3 with the first row
     * gives (3, 1, items[0]). Any other type reports position 0 with an empty value.
     */
    private static void notifySelection(int type, int pos, final AlertDialog dialog, final String[] items) {
        String value = "";
        switch (type) {
            case 0:
                value = items[pos];
                break;
            case 3:
                value = items[pos];
                pos++;
                break;
            case 1:
            case 2:
                value = items[pos];
                if (pos == 2) {
                    pos = 3;
                }
                break;
            default:
                pos = 0;
                break;
        }
        // The listener is called before dismissing; it must have been set by a prior show call.
        callback.onSelected(type, pos, value);
        dialog.dismiss();
    }

    /**
     * pos is the remapped position computed in notifySelection, not the row index.
     */
    public interface RecommendSelectListener {
        void onSelected(int type, int pos, String value);
    }
}
