/*
 * Lets the user pick dosing frequency, amount and take method for one drug in a bottom dialog, and
 * reports the choice through a listener. show seeds static fields with the drug's current
 * frequency, method and unit, builds the window, and fills two four-column grids from
 * drugTakeMethodBean. Grid clicks overwrite those fields and move the highlight. Confirm checks
 * the typed amount and hands the static state to the listener. All state is static and shared, so
 * each show overwrites the previous one and only the latest dialog's selections are kept.
 */
package com.normeno.app.note.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.drugs.FrequencyBean;
import com.normeno.app.note.bean.patient.TakeMethodBean;
import com.normeno.app.note.ui.adapter.patient.DialogSelectDrugDayOfTimeAdapter;
import com.normeno.app.note.ui.adapter.patient.DialogSelectDrugMethodAdapter;
import com.normeno.app.note.utils.DecimalInputFilter;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.lib.util.ToastUtils;

public class DrugUsageDialog {
    /**
     * Holds the listener passed to the most recent show call; confirm invokes it without a null
     * check.
     */
    private static OnTakeMethodSelectListener callback;

    /**
     * Assigned only after the confirm listener is attached; the listener reads it at click time,
     * so it sees this dialog's field.
     */
    private static EditText dosageEdit;
    /**
     * Cleared on each show and replaced when the new drug has a non-empty unit, so an empty unit
     * shows no unit.
     */
    private static String minUseUtil = "";
    private static int frequencyId;
    private static String frequencyName;
    private static int takeMethodId;
    private static String takeMethodName;

    public static void show(final Context context, DrugTakeMethodBean drugTakeMethodBean,
                            final DrugInfoBean drugInfoBean, OnTakeMethodSelectListener listener) {
        callback = listener;
        // drugInfoBean must be non-null: it is read here, before the null checks further down.
        frequencyId = drugInfoBean.getMedicinesFrequencyId();
        frequencyName = drugInfoBean.getMedicinesFrequencyName();

        takeMethodId = drugInfoBean.getMedicinesTakeMethodId();
        takeMethodName = drugInfoBean.getMedicinesTakeMethodName();

        minUseUtil = "";
        if (drugInfoBean != null && !TextUtils.isEmpty(drugInfoBean.getMedicinesMinUseUtil())) {
            minUseUtil = drugInfoBean.getMedicinesMinUseUtil();
        }
        //创建对话框
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context, R.style.AppTheme).create();
        //加载弹框布局
        final View inflate = View.inflate(context, R.layout.dialog_drug_usage, null);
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
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);

        //初始化view
        ImageView imgClose = inflate.findViewById(R.id.iv_dialog_drug_usage_close);
        Button btnConfirm = inflate.findViewById(R.id.tv_dialog_drug_usage_confirm);
        ImageView imgDosage = inflate.findViewById(R.id.iv_dialog_drug_usage_pic);
        TextView tvName = inflate.findViewById(R.id.iv_dialog_drug_usage_name);
        TextView tvRule = inflate.findViewById(R.id.iv_dialog_drug_usage_rule);
        TextView frequencyText = inflate.findViewById(R.id.tv_dialog_frequency_text);
        TextView takeMethodText = inflate.findViewById(R.id.tv_dialog_take_method);

        //设置用药图片
        ImageLoader.loadImageNoDiskCache(context, drugInfoBean.getMedicinesImageUrl(), imgDosage, R.drawable.icon_drug_default);
        // An empty name or specification shows a blank text rather than the layout default.
        if (!TextUtils.isEmpty(drugInfoBean.getMedicinesName())) {
            tvName.setText(drugInfoBean.getMedicinesName());
        } else {
            tvName.setText("");
        }
        if (!TextUtils.isEmpty(drugInfoBean.getMedicinesSpecifications())) {
            tvRule.setText(drugInfoBean.getMedicinesSpecifications());
        } else {
            tvRule.setText("");
        }
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in two steps: an empty entry gets a toast, then a parsed value
                // of zero or less gets the same toast; e.g. "0.0" is rejected and "1.5" passes.
                String dosage = dosageEdit.getText().toString().trim();
                if (TextUtils.isEmpty(dosage)) {
                    ToastUtils.showShortNow("请输入用量");
                    return;
                }

                if (Double.valueOf(dosage).doubleValue() <= 0) {
                    ToastUtils.showShortNow("请输入用量");
                    return;
                }

                // The listener receives the trimmed text as typed, not the parsed number, and is
                // called before the dialog closes.
                callback.onTakeMethodSelected(frequencyId, frequencyName, dosage, takeMethodId, takeMethodName);
                dialog.dismiss();
            }
        });

        //设置用量
        dosageEdit = inflate.findViewById(R.id.et_dialog_drug_usage_dosage);
        if (drugInfoBean != null) {
            //设置默认用量
            dosageEdit.setText(drugInfoBean.getMedicinesDosageStatusNubmer());
        }
        TextView dosageUtilText = inflate.findViewById(R.id.tv_dialog_drug_usage_dosage_util);
        // The filter is installed after the default amount is set, so that preset text is not
        // passed through DecimalInputFilter; only later typing is.
        dosageEdit.setFilters(new InputFilter[]{new DecimalInputFilter()});
        dosageUtilText.setText(minUseUtil);

        // With no frequencies the label is hidden and frequencyId keeps the drug's own value,
        // which confirm then reports.
        if (!drugTakeMethodBean.medicinesFrequencyList.isEmpty()) {
            RecyclerView rvDayOfTimes = inflate.findViewById(R.id.rv_dialog_drug_usage_day_of_times);
            //设置布局管理器
            rvDayOfTimes.setLayoutManager(new GridLayoutManager(context, 4));
            final DialogSelectDrugDayOfTimeAdapter adapter;
            //设置adapter
            adapter = new DialogSelectDrugDayOfTimeAdapter(drugTakeMethodBean.medicinesFrequencyList,
                    drugInfoBean.getMedicinesFrequencyId());
            rvDayOfTimes.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                    // A tap on, e.g., position 2 stores that item's id and name in the static
                    // fields, then marks it selected and redraws the whole grid so the old
                    // highlight clears.
                    frequencyId = ((FrequencyBean) baseAdapter.getItem(position)).id;
                    frequencyName = ((FrequencyBean) baseAdapter.getItem(position)).frequencyName;

                    adapter.setSelectedId(((FrequencyBean) baseAdapter.getItem(position)).id);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            frequencyText.setVisibility(View.GONE);
        }

        // With no take methods the label is hidden and takeMethodId keeps the drug's own value.
        if (!drugTakeMethodBean.medicinesTakeMethodList.isEmpty()) {
            RecyclerView rvDosage = inflate.findViewById(R.id.rv_dialog_drug_usage_method);
            //设置布局管理器
            rvDosage.setLayoutManager(new GridLayoutManager(context, 4));
            final DialogSelectDrugMethodAdapter adapter1;
            //设置adapter
            adapter1 = new DialogSelectDrugMethodAdapter(drugTakeMethodBean.medicinesTakeMethodList, drugInfoBean
                    .getMedicinesTakeMethodId());
            rvDosage.setAdapter(adapter1);

            adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Same pattern as the frequency grid: the tapped item's id and name become the
                    // reported method, and the full redraw moves the highlight.
                    takeMethodId = ((TakeMethodBean) adapter.getItem(position)).id;
                    takeMethodName = ((TakeMethodBean) adapter.getItem(position)).takeName;

                    adapter1.setSelectedId(((TakeMethodBean) adapter.getItem(position)).id);
                    adapter1.notifyDataSetChanged();
                }
            });
        } else {
            takeMethodText.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the chosen frequency id and name, the raw dosage text, and the chosen take method
     * id and name.
     */
    public interface OnTakeMethodSelectListener {
        void onTakeMethodSelected(int frequencyId, String frequencyName, String dosage, int takeMethodId, String takeMethodName);
    }
}
