/*
 * Portrait screen showing a certificate's holder and validity from the CertBean passed as the
 * "certBean" Intent extra. onCreate sets the layout, then runs initActionbar, initView and
 * initDataView in that order, because views must be found before data is appended to them.
 * Resource ids are looked up by name through ResUtil. Both the up button and goBack close the
 * screen.
 */
package cn.org.bjca.sdk.core.inner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.LayoutInflaterCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.org.bjca.sdk.core.inner.bean.CertBean;
import cn.org.bjca.sdk.core.utils.ResUtil;

public class CertActivity extends BaseActivity {

    private Activity mActivity;

    private TextView mTvName;
    private TextView mTvSex;
    private TextView mTvType;
    private TextView mTvUnit;
    private TextView mTvTimeStart;
    private TextView mTvTimeEnd;

    private String mUserId;
    private String mClientId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity = this;
        // initView's findViewById calls need this layout to be set first.
        setContentView(ResUtil.getLayoutId(this, "mo_ywx_module_activity_cert"));
        initActionbar();
        initView();
        initDataView();
    }

    @Override
    protected int getActionBarViewId() {
        return ResUtil.getLayoutId(this, "mo_ywx_module_actionbar_cert_default");
    }

    @Override
    protected int getTitleViewId() {
        return ResUtil.getId(this, "mo_ywx_module_id_actionbar_title");
    }

    @Override
    protected int getActionBarBackViewId() {
        return ResUtil.getId(this, "mo_ywx_module_id_actionbar_icon_back");
    }

    @Override
    protected int getCustomActionViewId() {
        // When this resolves to a non-zero id, initActionbar uses it and never reaches
        // setDefaultActionBar. getActionBarViewId, getTitleViewId and getActionBarBackViewId
        // matter only when it is 0.
        return ResUtil.getLayoutId(this, "mo_ywx_module_actionbar_cert");
    }


    private void initView() {
        mTvName = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_name"));     //姓名
        mTvSex = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_sex"));       //用户性别
        mTvType = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_type"));     //用户身份类型
        mTvUnit = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_unit"));     //单位或组织
        mTvTimeStart = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_time_start"));  //证书开始时间
        mTvTimeEnd = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_time_end"));    //证书结束时间
    }

    void replaceActionView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LayoutInflaterCompat.setFactory2(inflater, new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return null;
            }
        });
    }

    private void initDataView() {
        // The Intent must carry a CertBean under "certBean"; without it, certBean is null and the
        // first getter call throws a NullPointerException.
        CertBean certBean = (CertBean) getIntent().getSerializableExtra("certBean");
        // Each value is appended to the text the layout already holds, so the layout's label stays
        // in front. A label "Name: " with name "X" shows "Name: X". Running this method twice
        // would append the values again.
        mTvName.setText(mTvName.getText() + certBean.getName());
        mTvSex.setText(mTvSex.getText() + certBean.getSex());
        mTvType.setText(mTvType.getText() + certBean.getIdTypeDes());
        mTvUnit.setText(mTvUnit.getText() + certBean.getUnit());
        mTvTimeStart.setText(mTvTimeStart.getText() + certBean.getStartTime());
        mTvTimeEnd.setText(mTvTimeEnd.getText() + certBean.getEndTime());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only android.R.id.home does anything, but true is returned for every item, so each
        // selection counts as handled here.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
        }
        return true;
    }

    /**
     * Public with a single View argument, the signature that an XML android:onClick handler needs.
     */
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
