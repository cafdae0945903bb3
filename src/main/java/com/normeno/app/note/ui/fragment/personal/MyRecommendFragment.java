/*
 * Shows a list of recommendation items of one type, with pull-to-refresh, load-more and a status
 * view. The type comes from the arguments set by newInstance and goes to both the presenter and
 * the adapter. First load, refresh and retry call loadData(true), and load-more calls
 * loadData(false). Results return through the View callbacks. Between registering with RxBus in
 * initViews and unregistering in onDestroy, a code 10003 event removes items by diagnosisId when
 * type is 1.
 */
package com.normeno.app.note.ui.fragment.personal;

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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.personal.MyRecommendItemBean;
import com.normeno.app.note.personal.contract.RecommendContract;
import com.normeno.app.note.personal.MyRecommendPresenter;
import com.normeno.app.note.ui.activity.patient.RecommendDrugDetailActivity;
import com.normeno.app.note.ui.adapter.personal.MyRecommendAdapter;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.fragment.BaseMVPCompatFragment;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import java.util.Iterator;
import java.util.List;

public class MyRecommendFragment extends BaseMVPCompatFragment<MyRecommendPresenter> implements RecommendContract.View {


    @BindView(R.id.status_my_recommend)
    StatusViewLayout mStatusViewLayout;

    @BindView(R.id.srl_my_recommend_refresh)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.rv_my_recommend_list)
    RecyclerView mRecyclerView;

    /**
     * Created on the first showRecommendations call with that call's list. Later calls ignore
     * their list argument and only notify, so new rows appear only if they are in the list the
     * adapter already holds.
     */
    MyRecommendAdapter adapter;
    private int type;

    /**
     * type travels in the arguments bundle, which initViews reads back.
     */
    public static MyRecommendFragment newInstance(int type) {
        Bundle args = new Bundle();
        MyRecommendFragment fragment = new MyRecommendFragment();
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return MyRecommendPresenter.create();
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        RxBus.getInstance().register(this);
        // With no arguments type stays 0, so taps never open a detail screen and delete events are
        // ignored.
        if (getArguments() != null){
            type = getArguments().getInt("type");
        }
        mStatusViewLayout.setOnRetryListener(new RetryClickListener());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        initRefresh();
        loadData(true);

    }



    private void initRefresh() {
        setRefreshLayout(mRefreshLayout);
        mRefreshLayout.c(true);
        mRefreshLayout.b(true);

        // The casts give each lambda a functional type.
        // The first routes to onRefresh (reset), the second to onLoadMore (no reset).
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout ->onRefresh(refreshLayout));
        mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> onLoadMore(refreshLayout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadData(true);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadData(false);
    }

    private void loadData(boolean reset) {
        if (reset) {
            // Only a reset touches the refresh layout before the request. Both paths pass type
            // along with the reset flag.
            mRefreshLayout.s(false);
        }
        presenter.loadMyRecommend(reset,type);
    }
    @Override
    public void showRecommendations(List<MyRecommendItemBean> list, boolean hasMore) {
        // The status view is changed only for a non-empty list; an empty result leaves it as it
        // was.
        if (!list.isEmpty()){
            mStatusViewLayout.showContent();
        }
        if (adapter == null){
            adapter = new MyRecommendAdapter(list,type);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only type 1 opens a detail screen, passing the tapped item's diagnosisId.
                    // The adapter used here is the callback parameter, which shadows the field.
                    if (1 == type){
                        MyRecommendItemBean o = (MyRecommendItemBean) adapter.getItem(position);
                        Bundle bundle = new Bundle();
                        bundle.putInt("diagnosisId",o.getDiagnosisId());
                        startActivity(RecommendDrugDetailActivity.class,bundle);
                    }
                }
            });
        }else {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void showEmptyState() {
        // The binding's unbind nulls these views, so the checks cover presenter callbacks that
        // arrive after that.
        if (mRefreshLayout != null) {
            mRefreshLayout.i();
        }
    }

    @Override
    public void setRefreshEnabled(boolean disabled) {
        if (mRefreshLayout != null) {
            mRefreshLayout.h();
        }
    }

    @Override
    public void showError() {
        if (mStatusViewLayout != null && mRefreshLayout != null) {
            mStatusViewLayout.showEmpty("暂时没有未取药品哦~");
            mRefreshLayout.i();
        }
    }

    @Override
    public void hideLoadMore() {
        // Shares onRetry's status-view call rather than adding its own.
        onRetry();
    }

    @Override
    public void onRetry() {
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showLoading();
        }
    }

    // 删除事件
    @Subscribe(code = 10003)
    public void deleteEvent(Bundle msg) {

        // Only a type-1 list handles delete events; other instances on the bus return at once.
        if (type!= 1){
            return;
        }

        if (null != msg){
            // -1 is the default when the bundle has no diagnosisId, and then nothing is removed.
            int id =msg.getInt("diagnosisId",-1);
            if (id != -1 && adapter != null){
                List<MyRecommendItemBean> data = adapter.getData();
                // Removing through the iterator lets the list change during the walk. Every item
                // with that id is dropped, not just the first. For example, ids [5, 7, 5] with id
                // 5 leave [7].
                Iterator<MyRecommendItemBean> iterator = data.iterator();
                while (iterator.hasNext()){
                    MyRecommendItemBean next = iterator.next();
                    if (next.getDiagnosisId() == id){
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
                // When the removal empties the list, the status view is also updated.
                if (adapter.getData().size() == 0 ){
                    mStatusViewLayout.showEmpty();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViews, so the bus stops delivering code 10003 to this
        // instance.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_recommend;
    }

    class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Retry always reloads from the start rather than fetching the next page.
            loadData(true);
        }
    }
}
