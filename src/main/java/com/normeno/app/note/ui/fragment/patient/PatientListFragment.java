/*
 * Shows the patient list with a side index bar, sticky section headers and a patient count. Each
 * time the fragment becomes visible it asks the presenter for the patient items, and the result
 * arrives in showPatientList. That method builds a fresh adapter and hands the same list to the
 * index bar and the suspension decoration, both of which initRecyclerView set up around one shared
 * layout manager. The back, add and search buttons all go through a single click handler.
 */
package com.normeno.app.note.ui.fragment.patient;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.PatientItemBean;
import com.normeno.app.note.contract.patient.PatientListContract;
import com.normeno.app.note.patient.PatientItemPresenter;
import com.normeno.app.note.ui.activity.home.DoctorCodeActivity;
import com.normeno.app.note.ui.activity.patient.PatientDetailActivity;
import com.normeno.app.note.ui.activity.search.SearchPatientActivity;
import com.normeno.app.note.ui.adapter.patient.HomePatientAdapter;
import com.normeno.app.note.widget.IndexBar.IndexBar;
import com.normeno.app.note.widget.IndexBar.SuspensionDecoration;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.fragment.BaseMVPCompatFragment;
import com.normeno.lib.util.DensityUtils;
import com.normeno.lib.widgets.DefaultItemDecoration;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import java.util.List;

/**
 * 患者列表
 * Use the {@link PatientListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PatientListFragment extends BaseMVPCompatFragment<PatientItemPresenter> implements PatientListContract.PatientListView {

    /**
     * These bound views are assigned by the binding constructor and set back to null by unbind,
     * which is why the later callbacks check them for null before use.
     */
    @BindView(R.id.status_patient_note)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.rv_patient_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.side_bar)
    IndexBar mIndexBar;
    @BindView(R.id.iv_patient_list_add)
    ImageView mAddPatient;
    @BindView(R.id.tv_patient_num)
    TextView mShowPatientNum;

    /**
     * The same instance is given to both the RecyclerView and the index bar, so the two work
     * against one list layout.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Kept as a field because showPatientList gives it every new list through setData. It starts
     * with null data in initRecyclerView.
     */
    private SuspensionDecoration suspensionDecoration;

    /**
     * @return a new instance of fragment PatientListFragment
     */
    public static PatientListFragment newInstance() {
        // The bundle stays empty, so this fragment reads no arguments.
        Bundle args = new Bundle();
        PatientListFragment fragment = new PatientListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        // Only loadPatientItems is called on this presenter, from onSupportVisible.
        return PatientItemPresenter.newInstance();
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {

        mStatusViewLayout.setOnRetryListener(new PatientRetryListener());
        // The screen starts in the empty state until showPatientList switches it to content. A
        // retry tap goes to PatientRetryListener.
        mStatusViewLayout.showEmpty();
        mAddPatient.setVisibility(View.VISIBLE);

        initRecyclerView();
    }

    /**
     * One handler serves three views. The binding class forwards each of their clicks here through
     * a debouncing listener.
     */
    @OnClick({R.id.iv_patient_list_add, R.id.rl_patient_list_search,R.id.iv_patient_list_title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_patient_list_title_back://title返回按钮
                getActivity().finish();
                break;
            case R.id.iv_patient_list_add://添加新患者
                startActivity(DoctorCodeActivity.class);
                break;
            case R.id.rl_patient_list_search://搜索我的患者
                startActivity(SearchPatientActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The layout manager must exist before the index bar receives it in the chained call at the
     * end. The suspension decoration is added before the divider decoration, so it is drawn first.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context);

        mRecyclerView.setLayoutManager(layoutManager);
        suspensionDecoration = new SuspensionDecoration(context, null);
        mRecyclerView.addItemDecoration(suspensionDecoration);
        // The divider height is 0.5dp converted to pixels, which is about 1px on a screen with
        // density 2.0.
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(context, DensityUtils.dp2px(0.5f));
        itemDecoration.setDividerColor(R.color.color_F5F7F8);
        mRecyclerView.addItemDecoration(itemDecoration);

        //右侧悬浮索引条
        mIndexBar.setHintTextView((TextView) null)
                .setNeedRealIndex(true)
                .setLayoutManager(layoutManager);
    }

    @Override
    public void onRetry() {
        // The null check covers calls that arrive after unbind has cleared the view.
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showError();
        }
    }

    @Override
    public void initLoadingDialog() {
        super.initLoadingDialog();

    }

    @Override
    public void showLoading() {
        // While loading, this shows the empty layout rather than a separate loading view.
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showEmpty();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // This runs every time the fragment comes back into view, so the list is fetched again
        // after returning from the add, search or detail screens.
        presenter.loadPatientItems();
    }

    @Override
    public void showPatientList(List<PatientItemBean> list) {
        mStatusViewLayout.showContent();
        HomePatientAdapter homePatientAdapter = new HomePatientAdapter(list);
        homePatientAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PatientItemBean bean = (PatientItemBean) adapter.getItem(position);
                // If the position has no item, the click is ignored.
                if (bean == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.ll_patient_info_layout://点击进入患者详情
                        // The detail screen opens only when userId is non-empty. The id travels
                        // under the key "patient_id".
                        if(!TextUtils.isEmpty(bean.userId)){
                            Bundle bundle = new Bundle();
                            bundle.putString("patient_id", bean.userId);
                            startActivity(PatientDetailActivity.class, bundle);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        /**************** adapter 设置 ***************/
        mRecyclerView.setAdapter(homePatientAdapter);
        // invalidate makes the bar redraw with the new source data.
        mIndexBar.setSourceDatas(list).invalidate();
        suspensionDecoration.setData(list);
        // The count comes from the adapter's data size. For example, 12 items fill patient_num_x
        // with 12.
        mShowPatientNum.setText(getString(R.string.patient_num_x, homePatientAdapter.getData().size()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient_list;
    }


    /**
     * A retry tap only calls initLoadingDialog, which just defers to the base class.
     */
    class PatientRetryListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            initLoadingDialog();
        }
    }
}
