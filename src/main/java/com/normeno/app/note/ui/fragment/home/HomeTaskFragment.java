/*
 * Shows a list of diagnosis items that other code supplies through showDiagnosisList, with no
 * presenter of its own. The status view starts in its empty state and switches to content when a
 * non-empty list arrives. The adapter is built on the first delivery and reused afterwards, and
 * getTaskCount reports how many items it holds. Tapping a row opens a chat for that item.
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
import com.normeno.app.note.R;
import com.normeno.app.note.ui.activity.chat.ChatActivity;
import com.normeno.app.note.ui.adapter.home.HomeTaskAdapter;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.fragment.BaseMVPCompatFragment;
import com.normeno.lib.message.HomeDiagnosisListBean;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import java.util.List;

public class HomeTaskFragment extends BaseMVPCompatFragment {
    @BindView(R.id.srl_home_wait_task)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.status_home_wait_task)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.rv_home_wait_task_list)
    RecyclerView mRecyclerView;
    /**
     * Null until the first updateAdapter call; getTaskCount returns 0 until then.
     */
    private HomeTaskAdapter adapter;

    /**
     * 获得该Fragment的一个新的实例
     *
     * @return 该Fragment的一个新的实例
     */
    public static HomeTaskFragment newInstance() {
        Bundle args = new Bundle();
        HomeTaskFragment fragment = new HomeTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_wait_task;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        // The fragment uses no presenter; its data comes only through the public methods below.
        return null;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        // Starts in the empty state until a non-empty list is shown.
        if (null != mStatusViewLayout) {
            mStatusViewLayout.showEmpty();
        }
        setupRecyclerView();
    }

    @Override
    public void initLoadingDialog() {
        super.initLoadingDialog();
    }

    @Override
    public void onRetry() {
        mStatusViewLayout.showLoading();
    }

    /**
     * Sets only the layout manager here; the adapter is attached on the first data delivery.
     */
    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRefreshLayout.b(false);
        mRefreshLayout.c(false);
    }

    /**
     * The list must not be null. An empty list leaves the status view in whatever state it already
     * has.
     */
    public void showDiagnosisList(List<HomeDiagnosisListBean> list) {
        updateAdapter(list);
        if (!list.isEmpty()) {
            if (null != mStatusViewLayout) {
                mStatusViewLayout.showContent();
            }
        }
    }

    /**
     * Despite its name, this puts the status view into its empty state.
     */
    public void showContent() {
        if (null != mStatusViewLayout) {
            mStatusViewLayout.showEmpty();
        }
    }

    /**
     * The first call builds the adapter and its click handler; later calls swap in the new list
     * and then redraw all rows.
     */
    public void updateAdapter(List<HomeDiagnosisListBean> data) {
        if (null == adapter) {
            adapter = new HomeTaskAdapter(data);
            mRecyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    HomeDiagnosisListBean homeDiagnosisListBean = (HomeDiagnosisListBean) adapter.getItem(position);
                    // Starts a chat with the item's fields and the doctor's name and photo from
                    // the stored user info. recipientId and userId are turned into strings, and
                    // "home" is passed as the last argument.
                    ChatActivity.start(getActivity(), homeDiagnosisListBean.userEasemobId, homeDiagnosisListBean.recipientId + "", homeDiagnosisListBean.nickName, homeDiagnosisListBean.userPhoto, AppPreferences.getInstance().getUserInfo().getDoctorName(), AppPreferences.getInstance().getUserInfo().getDoctorHeadPhoto(),
                            homeDiagnosisListBean.orderNo, String.valueOf(homeDiagnosisListBean.userId), "home");
                }
            });
        } else {
            adapter.setNewData(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Number of items the adapter holds, or 0 before any list has been shown.
     */
    public int getTaskCount() {
        if (adapter != null) {
            return adapter.getData().size();
        } else {
            return 0;
        }
    }
}
