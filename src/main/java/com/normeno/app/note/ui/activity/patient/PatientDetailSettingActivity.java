/*
 * Edits the remark name a doctor keeps for one patient. The patient id comes from the "patientId"
 * extra. The title bar's save button builds a request body of nickname, patient userId and the
 * signed-in doctor's id, then hands it to the presenter. The outcome arrives in
 * showSaveRemarkError: a BaseException carrying ErrorConsumer.CODE_RESULT_NULL counts as saved. In
 * that case the screen posts a bus code, returns the nickname with RESULT_OK and finishes.
 * showRemarkSaved does nothing.
 */
package com.normeno.app.note.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.normeno.app.note.R;
import com.normeno.app.note.contract.patient.PatientRemarkContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.patient.PatientRemarkPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.BaseException;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.widgets.titlebar.TitleBar;

import okhttp3.RequestBody;

/**
 * @desription 患者备注设置
 */
public class PatientDetailSettingActivity extends BaseMVPCompatActivity<PatientRemarkPresenter> implements PatientRemarkContract.PatientRemarkView {
    @BindView(R.id.et_remark_name)
    EditText etRemarkName;
    private String patientId;
    /**
     * Kept as a field because the result callback needs the submitted text after the request
     * returns.
     */
    private String remarkName;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_detail_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The key matches the "patientId" extra that PatientDetailActivity puts in its bundle.
        patientId = getIntent().getStringExtra("patientId");
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return PatientRemarkPresenter.newInstance();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this).setTitle("患者信息")
                .setRightText("保存")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitRemarkName();
                    }
                }).build();
        RxBus.getInstance().register(this);
    }

    private void submitRemarkName() {
        // Input is trimmed, so an empty or whitespace-only remark sends no request and the screen
        // stays open.
        remarkName = etRemarkName.getText().toString().trim();
        if (TextUtils.isEmpty(remarkName)) {
            return;
        }
        RequestBody body = RequestHelper.newBuilder()
                .put("nickname", remarkName)
                .put("userId", patientId)
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .buildBody();
        presenter.saveRemark(body);

    }

    @Override
    public void showRemarkSaved(String result) {

    }

    @Override
    public void showSaveRemarkError(Throwable throwable, String msg) {
        // 修改成功时接口返回错误码 100001
        if (throwable instanceof BaseException) {
            // Any other code, or a throwable that is not a BaseException, leaves the screen open
            // with no message.
            if (((BaseException) throwable).getCode() == ErrorConsumer.CODE_RESULT_NULL) {
                // Announces the change on the bus. PatientDetailActivity receives the new name
                // through this screen's result instead.
                RxBus.getInstance().postCode(10021);
                Intent data = new Intent();
                data.putExtra("nickname", remarkName);
                // PatientDetailActivity.onActivityResult reads the "nickname" extra from this
                // result.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }
}
