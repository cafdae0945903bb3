/*
 * Lists common phrases, each a CommonUsedWordBean passed from convert into bindWord. A row shows a
 * checkbox only while the bean is in edit mode.
 */
package com.normeno.app.note.ui.adapter.personal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.personal.CommonUsedWordBean;

/**
 * 常用语
 */
public class CommonUsedWordsAdapter extends BaseQuickAdapter {

    public CommonUsedWordsAdapter() {
        super(R.layout.item_common_used_words);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindWord(baseViewHolder, (CommonUsedWordBean) o);
    }

    protected void bindWord(BaseViewHolder holder, CommonUsedWordBean bean) {
        // In edit mode the checkbox is shown and mirrors the bean's selection flag. Outside it,
        // setGone with false hides the checkbox as GONE, so it takes no space, while the text is
        // set the same way in both cases.
        if (bean.isEdit()) {
            holder.setVisible(R.id.cb, true);
            if (bean.isSelect()) {
                holder.setChecked(R.id.cb, true);
            } else {
                holder.setChecked(R.id.cb, false);
            }
            holder.setText(R.id.tv_word, bean.getText());
        } else {
            //不能编辑
            holder.setGone(R.id.cb, false);
            holder.setText(R.id.tv_word, bean.getText());
        }
    }

}
