/*
 * Hosts the patient list, shown by PatientListFragment inside R.id.container, under a title bar
 * whose back arrow is made visible and finishes the activity. It has no screen logic of its own.
 */
package com.normeno.app.note.ui.activity.patient;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.normeno.app.note.R;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.fragment.patient.PatientListFragment;
import com.normeno.lib.base.BasePresenter;

/**
 * @desription 患者列表
 */
public class PatientListActivity extends BaseMVPCompatActivity {
    @BindView(R.id.iv_patient_list_title_back)
    ImageView mBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_list;
    }

    @Override
    protected void initData() {

    }


    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBack.setVisibility(View.VISIBLE);
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, so adding again would stack two lists.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, PatientListFragment.newInstance()).commit();
        }

    }


    @OnClick(R.id.iv_patient_list_title_back)
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_patient_list_title_back:
                finish();
                break;
            default:break;
        }
    }


}
