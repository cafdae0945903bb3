/*
 * Shows a pull-to-refresh, load-more list of drug history records and opens a record's detail on
 * tap. initViews shows the loading state and wires the refresh, load-more and retry triggers,
 * which all funnel into loadHistory; that method passes the refresh flag to the presenter. The
 * presenter answers through the contract callbacks here, which switch the status view and fill the
 * adapter. Tapping the search entry opens SearchUserDrugHistoryActivity.
 */
package com.normeno.app.note.ui.activity.drugs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.UserDrugsHistoryBean;
import com.normeno.app.note.contract.drug.DrugHistoryListContract;
import com.normeno.app.note.presenter.drug.UserDrugsHistoryPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.drugs.ui.activity.SearchUserDrugHistoryActivity;
import com.normeno.app.note.ui.adapter.drugs.OftenUserDrugsHistoryAdapter;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.widgets.statusview.StatusViewLayout;
import com.normeno.lib.widgets.titlebar.TitleBar;

import java.util.List;

public class UserDrugsHistoryActivity extends BaseMVPCompatActivity<UserDrugsHistoryPresenter>
    implements DrugHistoryListContract.View {

  /**
   * The three bound views are assigned by the matching ViewBinding class and nulled on unbind,
   * which is why the callbacks below check for null first.
   */
  @BindView(R.id.status_use_drugs_history) StatusViewLayout mStatusViewLayout;

  @BindView(R.id.srl_use_drugs_history) SmartRefreshLayout mRefreshLayout;

  @BindView(R.id.rv_use_drugs_history_list) RecyclerView mRecyclerView;

  /**
   * Created lazily on the first result and reused after that, so the item click listener is
   * attached only once.
   */
  private OftenUserDrugsHistoryAdapter mAdapter;

  @Override
  @NonNull
  public BasePresenter createPresenter() {
    return UserDrugsHistoryPresenter.create();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_user_drugs_history;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.use_drug_history)).build();
    mStatusViewLayout.setOnRetryListener(new RetryClickListener());
    // The loading state stays until showDrugHistory receives a non-empty list or another callback
    // replaces it.
    mStatusViewLayout.showLoading();
    initRefreshList();
  }

  private void initRefreshList() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    setRefreshLayout(mRefreshLayout);
    mRefreshLayout.b(true);
    mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh passes true and load-more passes false; that flag is the only difference
        // between the two paths.
        loadHistory(true);
      }
    });
    mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadHistory(false);
      }
    });
  }

  /**
   * Retry from the status view goes through loadData, so it repeats exactly the first-page path.
   */
  class RetryClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      loadData();
    }
  }

  @Override
  protected void loadData() {
    // The first load uses the same refresh path as pull-to-refresh and retry.
    loadHistory(true);
  }

  @OnClick(R.id.et_use_drugs_history)
  public void onClick(View view) {
    // Only the search entry is bound to this handler; the id check keeps any other caller from
    // opening the search screen.
    if (view.getId() == R.id.et_use_drugs_history) {
      openActivity(SearchUserDrugHistoryActivity.class);
    }
  }

  private void loadHistory(boolean refresh) {
    // This local step runs only on refresh; the flag is then forwarded to the presenter unchanged.
    if (refresh) {
      mRefreshLayout.s(false);
    }
    presenter.loadHistories(refresh);
  }

  @Override
  public void showLoading() {
    // Presenter callbacks can arrive after unbind has nulled the view, so the call is skipped
    // then.
    if (mRefreshLayout != null) {
      mRefreshLayout.i();
    }
  }

  @Override
  public void setRefreshing(boolean active) {
    if (mRefreshLayout != null) {
      mRefreshLayout.h();
    }
  }

  @Override
  public void onLoadComplete() {
    if (this.mStatusViewLayout != null) {
      mStatusViewLayout.showError();
    }
  }

  @Override
  public void showDrugHistory(List<UserDrugsHistoryBean> list, boolean refresh) {
    // An empty list leaves the status view as it was; the empty state is shown only through
    // onEmptyHook.
    if (!list.isEmpty()) {
      mStatusViewLayout.showContent();
    }
    setupAdapter(list);
  }

  private void setupAdapter(List<UserDrugsHistoryBean> list) {
    if (mAdapter == null) {
      mAdapter = new OftenUserDrugsHistoryAdapter(list);
      mRecyclerView.setAdapter(mAdapter);
      mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          // getItem may return null, for example for a position outside the data, so no screen is
          // opened in that case.
          UserDrugsHistoryBean dataBean = (UserDrugsHistoryBean) adapter.getItem(position);
          if (dataBean != null) {
            Intent intent = new Intent();
            // The row's id is passed to the detail screen under the "prescriptionId" extra key.
            intent.putExtra("prescriptionId", dataBean.id);
            openActivity(UseDrugsDetailActivity.class, intent);
          }
        }
      });
    } else {
      mAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onEmptyHook() {
    // Both views must still be bound; after unbind, the callback does nothing.
    if (mRefreshLayout != null && mStatusViewLayout != null) {
      mRefreshLayout.g();
      mStatusViewLayout.showEmpty();
    }
  }
}
