/*
 * Shows a paged list of the doctor's patients for one filter value given at creation, inside a
 * pull-to-refresh layout with a status view for its loading, empty and content states.
 * loadPatients sends the filter as "countStatus" with pageNum and pageSize to the presenter, and
 * the presenter answers through showPatientList, which updates the parent's counts, the status
 * view and the adapter. pageNum and adapter are shared state: refreshPatients resets pageNum to 1
 * and drops the adapter so the next page builds a new one, while onLoadMore increments pageNum so
 * the reply is appended. The parent fragment is expected to be a HomeNewMainFragment, since
 * getParentFragment() is cast to that type.
 */
package com.normeno.app.note.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.home.HomePatientListBean;
import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.PatientInfoBean;
import com.normeno.app.note.config.AppConfig;
import com.normeno.app.note.contract.home.HomePatientContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.presenter.home.HomePatientPresenter;
import com.normeno.app.note.ui.activity.patient.DoctorRecommendDrugActivity;
import com.normeno.app.note.ui.activity.patient.PatientDetailActivity;
import com.normeno.app.note.ui.adapter.patient.PatientListAdapter;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.fragment.BaseMVPCompatFragment;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import java.util.List;
import java.util.Map;

public class HomePatientListFragment extends BaseMVPCompatFragment<HomePatientPresenter> implements OnRefreshLoadMoreListener, HomePatientContract.View {
    @BindView(R.id.rv_patient_list)
    RecyclerView rvPatientList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_status_view)
    StatusViewLayout layoutStatusView;
    /**
     * Filter sent as "countStatus"; the value 1 also turns on count updates to the parent and the
     * adapter's boolean flag. Stays 0 when no argument is given.
     */
    private int pageType = 0;
    /**
     * One-based page index, reset by refreshPatients and incremented by onLoadMore;
     * showPatientList reads it to tell a first page from a later one.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every request, read from AppConfig.maxRetryCount when the fragment is
     * created.
     */
    private int pageSize = AppConfig.maxRetryCount;
    /**
     * Null until the first non-empty page arrives and set back to null by each refresh, so the
     * next non-empty page rebuilds it.
     */
    private PatientListAdapter adapter;

    /**
     * Stores pageType in the arguments under "pageType", where initViews reads it back; arguments
     * are kept by the framework when it recreates the fragment.
     */
    public static HomePatientListFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        HomePatientListFragment fragment = new HomePatientListFragment();
        args.putInt("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_patient_list;
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return HomePatientPresenter.create();
    }


    /**
     * View 初始化，一些基本的 View 设置需要放在该方法中
     *
     * @param rootView           布局的根 View
     * @param savedInstanceState 上次保存的状态
     */
    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        // Without arguments pageType keeps its default of 0.
        if (getArguments() != null) {
            this.pageType = getArguments().getInt("pageType", 0);
        }

        // The layout is handed to the base class before it is configured, and this fragment then
        // receives both refresh and load-more events.
        setRefreshLayout(refreshLayout);
        refreshLayout.c(true);
        refreshLayout.b(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // A retry from the status view runs a full reload from page 1 rather than repeating the
        // last page.
        layoutStatusView.setOnRetryListener(this::onRetry);
        setupScrollListener();
        // Page 1 is requested as soon as the views are bound.
        loadPatients(pageNum, pageSize);
    }

    private void onRetry( View view) {
        refreshPatients(refreshLayout);
    }

    /**
     * Hides the parent's doctor-code button while the list is dragged or settling and shows it
     * again when scrolling stops. The parent is looked up once here, and if it is null every
     * scroll state is ignored.
     */
    private void setupScrollListener() {
        HomeNewMainFragment parent = (HomeNewMainFragment) getParentFragment();
        rvPatientList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull  RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (parent != null) {
                            parent.showDoctorCodeButton();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (parent != null) {
                            parent.hideDoctorCodeButton();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (parent != null) {
                            parent.hideDoctorCodeButton();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onRetry() {
        layoutStatusView.showLoading();
    }

    /**
     * The pageNum and pageSize parameters shadow the fields; every caller passes the fields. The
     * reply arrives later through showPatientList.
     */
    private void loadPatients(int pageNum, int pageSize) {
        Map<String, Object> map = RequestHelper
                .newBuilder()
                .add("countStatus", pageType)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .build();
        presenter.loadPatients(map);
    }

    @Override
    public void showPatientList(HomePatientListBean bean) {
        List<PatientInfoBean> patientList = bean.getDoctorUserList().getList();

        // Counts are pushed to the parent only for the first page of filter 1, so loading further
        // pages does not repeat the update.
        if (pageType == 1 && pageNum == 1) {
            ((HomeNewMainFragment) getParentFragment()).updateCounts(bean.getDoctorUserCount().getDayUserCount(), bean.getDoctorUserCount().getAllUserCount());
        }

        // This runs before the empty check, so a last page is reported to the refresh layout even
        // when it holds no items.
        if (!bean.getDoctorUserList().isHasNextPage()) {
            refreshLayout.i();
        }

        // An empty page after the first leaves the current list and status untouched; only an
        // empty first page shows the empty message.
        if (patientList == null || patientList.size() == 0) {
            if (pageNum == 1) {
                layoutStatusView.showEmpty("暂时没有患者哦~");
            }
        } else {
            layoutStatusView.showContent();
            updateAdapter(bean.getDoctorUserList().getList());
        }
    }


    /**
     * The first non-empty page creates the adapter and its listeners, and later pages reuse it.
     * For example, after a refresh the adapter is null, so page 1 builds a new one; onLoadMore
     * then brings page 2, which is appended with addData.
     */
    private void updateAdapter(List<PatientInfoBean> data) {
        if (adapter == null) {
            // The adapter's boolean flag is true only for filter 1.
            if (pageType == 1) {
                adapter = new PatientListAdapter(R.layout.item_patient_list, data, true);
            } else {
                adapter = new PatientListAdapter(R.layout.item_patient_list, data, false);
            }
            adapter.setOnItemClickListener((adapter, view, position) -> onPatientClick(adapter, view, position));
            rvPatientList.setLayoutManager(new LinearLayoutManager(context));
            rvPatientList.setAdapter(adapter);
            // Reacts only to the recommend view of a row: the patient's fields are copied into a
            // PatientDetailBean, which is passed as a Serializable under "patientInfo". The row's
            // createDateTime becomes the last visit time.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    PatientInfoBean item = (PatientInfoBean) adapter.getItem(position);
                    if (item == null) return;
                    if (view.getId() == R.id.rtv_recommend) {
                        PatientDetailBean patientDetailBean = new PatientDetailBean();
                        patientDetailBean.setPatientId(item.getId());
                        patientDetailBean.setPatientName(item.getName());
                        patientDetailBean.setPatientNickName(item.getNickName());
                        patientDetailBean.setPatientHeadPhoto(item.getHeadPortrait());
                        patientDetailBean.setSexCode(item.getSex());
                        patientDetailBean.setSexStr(item.getSexStr());
                        patientDetailBean.setAge(item.getAge());
                        patientDetailBean.setLastSeekMedicalDateTime(item.getCreateDateTime());

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("patientInfo", patientDetailBean);
                        startActivity(DoctorRecommendDrugActivity.class, bundle);
                    }
                }
            });
        } else {
            // Reached only when an adapter survived, so no refresh happened in between; here page
            // 1 replaces the data and any later page is appended.
            if (pageNum == 1) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
        }
    }

    /**
     * Opens the patient detail screen with the row's userId under "patient_id"; a null row does
     * nothing.
     */
    private void onPatientClick( BaseQuickAdapter adapter, View view, int position) {
        PatientInfoBean patientInfoBean = (PatientInfoBean) adapter.getItem(position);
        if (patientInfoBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("patient_id", patientInfoBean.userId);
            startActivity(PatientDetailActivity.class, bundle);
        }
    }

    /**
     * The page is advanced before the request, so showPatientList treats the reply as a later page
     * and appends it.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNum++;
        loadPatients(pageNum, pageSize);
    }

    /**
     * Each time the fragment becomes visible, the list is reloaded from page 1.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshPatients(refreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshPatients(refreshLayout);
    }

    /**
     * Shared by pull-to-refresh, retry and visibility changes: it resets paging and drops the
     * adapter so the next reply rebuilds the list, and sets the layout up before the request.
     */
    private void refreshPatients(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        adapter = null;
        refreshLayout.v(false);
        loadPatients(pageNum, pageSize);
    }
}
