/*
 * Lists frequency options as radio buttons in a dialog and checks the one whose id equals
 * selectedId. The caller moves the choice with setSelectedId, which does not redraw anything by
 * itself. Rows show the new state only after the adapter is refreshed.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.FrequencyBean;

import java.util.List;

public class DialogSelectDrugDayOfTimeAdapter extends BaseQuickAdapter {
    /**
     * A value of -1 means nothing is selected, so an option whose id is -1 is never checked.
     */
    private int selectedId=-1;
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (FrequencyBean) item);
    }

    public DialogSelectDrugDayOfTimeAdapter(@Nullable List<FrequencyBean> data, int selectedId) {
        super(R.layout.item_dialog_drug_usage, data);
        this.selectedId=selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * The checked state is set in every branch because the RadioButton is recycled. For example,
     * selectedId 3 checks only the row whose id is 3 and unchecks all the others.
     */
    protected void bindItem(BaseViewHolder holder, FrequencyBean data) {
        RadioButton rb_item_dialog_name = holder.getView(R.id.rb_item_dialog_name);
        // When the frequency name is empty, the button text is left unchanged.
        if (data!=null && !TextUtils.isEmpty(data.frequencyName)) {
            rb_item_dialog_name.setText(data.frequencyName);
        }
        if (selectedId != -1){
            if (selectedId == data.id){
                rb_item_dialog_name.setChecked(true);
            }else {
                rb_item_dialog_name.setChecked(false);
            }
        }else {
            rb_item_dialog_name.setChecked(false);
        }
    }
}
