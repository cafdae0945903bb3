/*
 * Shows pending consultation tasks from HomeWaitTaskPresenter in a refreshable list. Each row can
 * be ignored or accepted, and rows also leave through the adapter's countdown callback. The
 * fragment is registered on RxBus from initViews to onDestroy: it reloads on code 10014 when
 * msg_type is 0, posts 10010 with the remaining count after a row is removed, and posts 10017 when
 * a task is accepted. A full reload is requested from initLoadingDialog, onSupportVisible,
 * pull-to-refresh, retry and after acceptance. After the first list, setupAdapter ignores the list
 * passed in and only redraws, so later updates show only through changes to the list the adapter
 * already holds.
 */
package com.normeno.app.note.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.home.HomeWaitTaskBean;
import com.normeno.app.note.contract.home.HomeWaitTaskContract;
import com.normeno.app.note.presenter.home.HomeWaitTaskPresenter;
import com.normeno.app.note.ui.activity.chat.ChatActivity;
import com.normeno.app.note.ui.adapter.home.HomeWaitTaskAdapter;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.utils.HomeNavigator;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.fragment.BaseMVPCompatFragment;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import java.util.List;

public class HomeWaitTaskFragment extends BaseMVPCompatFragment<HomeWaitTaskPresenter> implements HomeWaitTaskContract.View {
    @BindView(R.id.srl_home_wait_task)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.status_home_wait_task)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.rv_home_wait_task_list)
    RecyclerView mRecyclerView;
    /**
     * Null until the first showWaitTasks call. The removal and accept handlers check it before
     * use.
     */
    private HomeWaitTaskAdapter adapter;

    /**
     * 获得该Fragment的一个新的实例
     *
     * @return 该Fragment的一个新的实例
     */
    public static HomeWaitTaskFragment newInstance() {
        Bundle args = new Bundle();
        HomeWaitTaskFragment fragment = new HomeWaitTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_wait_task;
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return HomeWaitTaskPresenter.create();
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        // This registration is removed in onDestroy.
        RxBus.getInstance().register(this);
        mStatusViewLayout.setOnRetryListener(new RetryClickListener());
        // The list shows the empty state until a non-empty list arrives.
        mStatusViewLayout.showEmpty();
        setupRefresh();
    }

    @Override
    public void initLoadingDialog() {
        super.initLoadingDialog();
        // The first load is requested once the base class has set up its loading dialog.
        requestData(true);
    }

    @Override
    public void onRetry() {
        // Only changes the refresh layout and the status view; the reload itself comes from
        // RetryClickListener.
        if (null != mRefreshLayout && null != mStatusViewLayout) {
            mRefreshLayout.g();
            mStatusViewLayout.showLoading();
        }
    }

    private void setupRefresh() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        setRefreshLayout(mRefreshLayout);
        mRefreshLayout.b(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }
        });
    }

    /**
     * The flag tells the presenter whether to reload or load more; only a reload first makes the
     * s(false) call on the refresh layout.
     */
    private void requestData(boolean isRefresh) {
        if (isRefresh) {
            mRefreshLayout.s(false);
        }
        presenter.loadWaitTasks(isRefresh);
    }

    @Override
    public void showLoading() {
        if (null != mRefreshLayout) {
            mRefreshLayout.i();
        }
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        if (null != mRefreshLayout) {
            mRefreshLayout.h();
        }
    }

    /**
     * Puts the status view into the empty state; it is also used when the last row is removed.
     */
    @Override
    public void onLoadComplete() {
        if (null != mStatusViewLayout) {
            mStatusViewLayout.showEmpty();
        }
    }

    /**
     * An empty list leaves the status view as it is, and the adapter still receives the list.
     */
    @Override
    public void showWaitTasks(List<HomeWaitTaskBean> beans, boolean isRefresh) {
        if (!beans.isEmpty()) {
            mStatusViewLayout.showContent();
        }
        setupAdapter(beans);
    }

    /**
     * The argument is used as an adapter position and is removed only when it lies in range. For
     * example, with 3 rows a value of 2 passes because 3 - 1 >= 2, while 3 is skipped. After a
     * removal, the remaining count is posted under "wait_diagnosis" with code 10010.
     */
    @Override
    public void onTaskIgnored(int count) {
        if (null != adapter && adapter.getData().size() - 1 >= count) {
            adapter.remove(count);
            if (adapter.getData().size() == 0) {
                onLoadComplete();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("wait_diagnosis", adapter.getData().size());
            RxBus.getInstance().postWithCode(10010, bundle);
        }
    }

    /**
     * Posts 10017 and requests a reload before the row at position is read from the adapter. When
     * the adapter or the row is null, no chat is opened.
     */
    @Override
    public void onTaskAccepted(int position) {
        RxBus.getInstance().postCode(10017);
        requestData(true);
        HomeWaitTaskBean homeWaitTaskBean = null == adapter ? null : adapter.getItem(position);
        if (homeWaitTaskBean == null) return;
        // The chat gets the task's patient fields, the doctor's name and photo from the stored
        // user info, and "home" as the last argument.
        ChatActivity.start(getActivity(), homeWaitTaskBean.easemobId, String.valueOf(homeWaitTaskBean.patientId), homeWaitTaskBean.patientName, homeWaitTaskBean.headPhoto, AppPreferences.getInstance().getUserInfo().getDoctorName(), AppPreferences.getInstance().getUserInfo().getDoctorHeadPhoto(), homeWaitTaskBean.orderNo, homeWaitTaskBean.userId, "home");
    }

    private void setupAdapter(List<HomeWaitTaskBean> data) {
        if (null == adapter) {
            // When a row's countdown ends, the row is removed. Any exception from the removal is
            // printed and swallowed, and the remaining count is posted with code 10010 in either
            // case.
            adapter = new HomeWaitTaskAdapter(data, new HomeWaitTaskAdapter.OnCountdownEndListener() {
                @Override
                public void onExpired(int position) {
                    try {
                        adapter.remove(position);
                        if (adapter.getData().isEmpty()) {
                            onLoadComplete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("wait_diagnosis", adapter.getData().size());
                    RxBus.getInstance().postWithCode(10010, bundle);
                }
            });
            mRecyclerView.setAdapter(adapter);
            // Both buttons first clear HomeNavigator's wait-diagnosis state, then send the row's
            // position and order number to the presenter. When the order number is empty, only a
            // toast is shown and nothing is sent.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    HomeWaitTaskBean homeWaitTaskBean = (HomeWaitTaskBean) adapter.getItem(position);
                    if (homeWaitTaskBean == null) return;
                    switch (view.getId()) {
                        case R.id.tv_wait_task_ignore:
                            HomeNavigator.clearWaitDiagnosis();
                            if (!TextUtils.isEmpty(homeWaitTaskBean.orderNo)) {
                                presenter.ignoreWaitTask(position, homeWaitTaskBean.orderNo);
                            } else {
                                showToast("缺少订单号");
                            }
                            break;
                        case R.id.tv_wait_task_to_chat:
                            HomeNavigator.clearWaitDiagnosis();
                            if (!TextUtils.isEmpty(homeWaitTaskBean.orderNo)) {
                                presenter.acceptWaitTask(position, homeWaitTaskBean.orderNo);
                            } else {
                                showToast("缺少订单号");
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // The list passed in is not read here; existing rows are redrawn.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Each time the fragment becomes visible, the task list is reloaded.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        requestData(true);
    }

    /**
     * Unregisters from RxBus, pairing with the registration in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    /**
     * Only msg_type 0 triggers a reload; a bundle without the key reads as -1 and is ignored.
     */
    @Subscribe(code = 10014)
    public void rxBusJgMsgEvent(Bundle bundle) {
        int msgType = bundle.getInt("msg_type", -1);
        if (msgType == 0) {
            requestData(true);
        }
    }

    /**
     * Retry from the status view requests a full reload.
     */
    class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            requestData(true);
        }
    }
}
