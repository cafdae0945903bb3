/*
 * Binds the fuzzy-search results for a diagnosis, showing each disease name and its code, both
 * read from public fields of the result bean.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.SearchDiagnosisBean;

import java.util.List;

/**
 * 病历-模糊查询诊断
 */
public class SearchDiagnosisAdapter extends BaseQuickAdapter<SearchDiagnosisBean, BaseViewHolder> {
    public SearchDiagnosisAdapter(@Nullable List<SearchDiagnosisBean> data) {
        super(R.layout.item_search_diagnosis, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchDiagnosisBean item) {
        bindDiagnosis(helper, item);
    }

    protected void bindDiagnosis(BaseViewHolder holder, SearchDiagnosisBean bean) {
        //疾病名称
        if (!TextUtils.isEmpty(bean.diagnosisName)) {
            holder.setText(R.id.tv_item_search_diagnosis_name, bean.diagnosisName);
        } else {
            holder.setText(R.id.tv_item_search_diagnosis_name, "");
        }
        //疾病编码
        if (!TextUtils.isEmpty(bean.diagnosisValue)) {
            holder.setText(R.id.tv_item_search_diagnosis_code, bean.diagnosisValue);
        } else {
            holder.setText(R.id.tv_item_search_diagnosis_code, "");
        }
    }
}
