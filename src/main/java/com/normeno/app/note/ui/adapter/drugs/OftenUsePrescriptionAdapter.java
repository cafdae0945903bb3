/*
 * Binds saved prescriptions to item_often_use_prescription rows: the diagnosis, the number of
 * medicine kinds, and the first two medicines with their counts. Mode 0 allows swiping and hides
 * the tv_often_use_rx button; any other mode disables swiping and shows that button. Taps on the
 * row body, the delete view and tv_often_use_rx go to the item-child click listener.
 */
package com.normeno.app.note.ui.adapter.drugs;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.OftenUseRxBean;
import com.normeno.app.note.bean.drugs.OftenUseRxDrugBean;
import com.normeno.app.note.widget.SwipeMenuLayout;

import java.util.List;

public class OftenUsePrescriptionAdapter extends BaseQuickAdapter<OftenUseRxBean, BaseViewHolder> {
    private int mode;//0表示普通模式,1表示选择模式

    public OftenUsePrescriptionAdapter(@Nullable List<OftenUseRxBean> data, int mode) {
        super(R.layout.item_often_use_prescription, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, OftenUseRxBean item) {
        bindPrescription(helper, item);
    }


    protected void bindPrescription(BaseViewHolder helper, OftenUseRxBean data) {
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.sml_item_often_use_rx_layout);
        if (mode == 0) {
            swipeMenuLayout.setSwipeEnable(true);
            helper.setGone(R.id.tv_often_use_rx, false);
        } else {
            swipeMenuLayout.setSwipeEnable(false);
            helper.setVisible(R.id.tv_often_use_rx, true);
        }

        if (!TextUtils.isEmpty(data.getDiagnosisName())) {
            helper.setText(R.id.tv_often_use_rx_diagnosis_name, "临床诊断: " + data.getDiagnosisName());
        } else {
            helper.setText(R.id.tv_often_use_rx_diagnosis_name, "临床诊断: ");
        }

        // The count comes from getMedicineKindCount, not from the list size; for example, 3 gives
        // "共3种药".
        helper.setText(R.id.tv_often_use_rx_drug_num, "共" + data.getMedicineKindCount() + "种药");

        // The row has only two medicine lines, so a count of 3 or more shows the more marker, and
        // 2 or fewer hides it with GONE.
        if (data.getMedicineKindCount() > 2) {
            helper.setVisible(R.id.tv_often_use_rx_drug_more, true);
        } else {
            helper.setGone(R.id.tv_often_use_rx_drug_more, false);
        }

        //添加删除及编辑点击事件
        helper.addOnClickListener(R.id.ll_item_often_use_rx_layout, R.id.item_often_use_rx_delete, R.id.tv_often_use_rx);
        // Any exception while reading the list is printed and swallowed, so the fields set before
        // it stay as they are.
        try {
            List<OftenUseRxDrugBean> list = data.getMedicineList();
            // A null list leaves all four medicine views as the recycled row had them.
            if (list != null) {
                // Each line joins name, common name and specification with spaces, and the count
                // gets an "x" prefix, such as "x2". One medicine blanks the second line; an empty
                // list blanks both lines.
                if (list.size() >= 2) {
                    helper.setText(R.id.tv_often_use_rx_drug_first_name, list.get(0).getMedicineName() + " " + list.get(0).getMedicineCommonName() + " " + list.get(0).getMedicineSpecification());
                    helper.setText(R.id.tv_often_use_rx_drug_first_num, "x" + list.get(0).getMedicineCount());

                    helper.setText(R.id.tv_often_use_rx_drug_second_name, list.get(1).getMedicineName() + " " + list.get(1).getMedicineCommonName() + " " + list.get(1).getMedicineSpecification());
                    helper.setText(R.id.tv_often_use_rx_drug_second_num, "x" + list.get(1).getMedicineCount());
                } else if (list.size() == 1) {//size=1
                    helper.setText(R.id.tv_often_use_rx_drug_first_name, list.get(0).getMedicineName() + " " + list.get(0).getMedicineCommonName() + " " + list.get(0).getMedicineSpecification());
                    helper.setText(R.id.tv_often_use_rx_drug_first_num, "x" + list.get(0).getMedicineCount());

                    helper.setText(R.id.tv_often_use_rx_drug_second_name, "");
                    helper.setText(R.id.tv_often_use_rx_drug_second_num, "");
                } else {
                    helper.setText(R.id.tv_often_use_rx_drug_first_name, "");
                    helper.setText(R.id.tv_often_use_rx_drug_first_num, "");
                    helper.setText(R.id.tv_often_use_rx_drug_second_name, "");
                    helper.setText(R.id.tv_often_use_rx_drug_second_num, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
