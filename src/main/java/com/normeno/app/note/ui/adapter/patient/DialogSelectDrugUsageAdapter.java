/*
 * Lists take-method descriptions as radio buttons, sharing the same dialog row layout as the other
 * drug dialogs. Each "s" in a description is replaced with caller-supplied text, and the row whose
 * description equals the selected bean's is checked. Matching uses description text, not ids, so
 * beans with equal descriptions are checked together.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.TakeMethodBean;

import java.util.List;

public class DialogSelectDrugUsageAdapter extends BaseQuickAdapter {
    private TakeMethodBean selected;
    /**
     * Text substituted for every "s" in a description. With the default "", each "s" is simply
     * removed.
     */
    private String replacement="";
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (TakeMethodBean) item);
    }

    public DialogSelectDrugUsageAdapter(@Nullable List<TakeMethodBean> data, TakeMethodBean selected,String replacement) {
        super(R.layout.item_dialog_drug_usage, data);
        this.selected = selected;
        this.replacement=replacement;
    }

    /**
     * Shows the description with every "s" replaced by the replacement text
     * and checks the item whose description matches the selected one.
     * @param holder
     * @param data
     */
    protected void bindItem(BaseViewHolder holder, TakeMethodBean data) {
        RadioButton rb_item_dialog_name = holder.getView(R.id.rb_item_dialog_name);
        if (!TextUtils.isEmpty(data.getDesc())) {
            // For example, with replacement "2", the description "take s" is shown as "take 2".
            if (data.getDesc().contains("s")) {
                rb_item_dialog_name.setText(data.getDesc().replace("s", replacement));
            } else {
                rb_item_dialog_name.setText(data.getDesc());
            }

        } else {
            rb_item_dialog_name.setText("");
        }
        // The comparison uses the stored descriptions, not the displayed text after replacement.
        if (selected!=null){
            if (selected.getDesc().equals(data.getDesc())){
                rb_item_dialog_name.setChecked(true);
            }else{
                rb_item_dialog_name.setChecked(false);
            }
        }else {
            rb_item_dialog_name.setChecked(false);
        }
    }
    /**
     * Does not redraw rows, so the caller must refresh the adapter after changing the selection.
     */
    public void setSelected(TakeMethodBean selected) {
        this.selected = selected;
    }
}
