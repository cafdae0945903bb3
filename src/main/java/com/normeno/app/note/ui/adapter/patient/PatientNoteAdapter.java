/*
 * Binds note rows on a patient's detail page, showing title, content and creation time, each
 * replaced by empty text when missing.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.PatientNoteBean;

import java.util.List;

/**
 * 患者详情-大病历笔记
 */
public class PatientNoteAdapter extends BaseQuickAdapter<PatientNoteBean, BaseViewHolder> {
    public PatientNoteAdapter(@Nullable List<PatientNoteBean> data) {
        super(R.layout.item_patient_note, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientNoteBean item) {
        bindNote(helper, item);
    }

    protected void bindNote(BaseViewHolder holder, PatientNoteBean bean) {
        //笔记标题
        if (!TextUtils.isEmpty(bean.getNoteMainHeadTitle())) {
            holder.setText(R.id.tv_item_note_title, bean.getNoteMainHeadTitle());
        } else {
            holder.setText(R.id.tv_item_note_title, "");
        }
        //笔记内容
        if (!TextUtils.isEmpty(bean.getNoteContent())) {
            holder.setText(R.id.tv_item_note_content, bean.getNoteContent());
        } else {
            holder.setText(R.id.tv_item_note_content, "");
        }
        //创建时间
        if (!TextUtils.isEmpty(bean.getNoteCreateTime())) {
            holder.setText(R.id.tv_item_note_time, bean.getNoteCreateTime());
        } else {
            holder.setText(R.id.tv_item_note_time, "");
        }
    }
}
