/*
 * Searches drug history records by patient name and keeps past searched names as tappable tags.
 * loadData reads the saved names, reverses them into mHistory and shows them as tags. Every search
 * trigger goes through searchPatients, which rejects blank input before asking the presenter: tag
 * tap, Enter key, search button, pull, load-more and retry. showDrugHistory then saves the name,
 * swaps the tag area for the results and fills the adapter. Tapping a row opens
 * UseDrugsDetailActivity.
 */
package com.normeno.app.note.ui.activity.drugs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.drugs.UserDrugsHistoryBean;
import com.normeno.app.note.bean.patient.SearchPatientBean;
import com.normeno.app.note.contract.drug.DrugHistoryContract;
import com.normeno.app.note.presenter.drug.UserDrugsHistorySearchPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.drugs.UseDrugsDetailActivity;
import com.normeno.app.note.ui.adapter.drugs.OftenUserDrugsHistoryAdapter;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.widget.flowLayout.FlowLayout;
import com.normeno.app.note.widget.flowLayout.TagAdapter;
import com.normeno.app.note.widget.flowLayout.TagFlowLayout;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.util.ResourceHelper;
import com.normeno.lib.widgets.SimpleTextWatcher;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchUserDrugHistoryActivity
    extends BaseMVPCompatActivity<UserDrugsHistorySearchPresenter>
    implements DrugHistoryContract.View {

  /**
   * The same list instance backs the tag adapter; loadData refills it in place rather than
   * replacing it, so tag positions index straight into it.
   */
  private List<SearchPatientBean> mHistory = new ArrayList<>();

  @BindView(R.id.tfl_search_history) TagFlowLayout mFlowLayout;

  @BindView(R.id.ll_search_history_layout) LinearLayout mSearchHistoryLayout;

  @BindView(R.id.iv_clear) ImageView mClear;

  @BindView(R.id.et_patient_name) EditText mPatientName;

  @BindView(R.id.mSmartRefreshLayout) SmartRefreshLayout mSmartRefreshLayout;

  @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;

  @BindView(R.id.layout_status_view) StatusViewLayout layoutStatusView;

  private OftenUserDrugsHistoryAdapter mHistoryAdapter;

  @Override
  @NonNull
  public BasePresenter createPresenter() {
    return UserDrugsHistorySearchPresenter.create();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search_user_drug_history;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    initListeners();
  }

  private void initListeners() {
    mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position,
          FlowLayout parent) {
        // The search runs first, then the tag's name is put in the box with the caret at its end;
        // for the name "Li", the selection index is 2.
        searchPatients(true, mHistory.get(position).name);
        mPatientName.setText(mHistory.get(position).name);
        mPatientName.setSelection(mHistory.get(position).name.length());
        return true;
      }
    });
    // Tags that would need more than three lines are not laid out.
    mFlowLayout.setMaxLine(3);
    mPatientName.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        // The clear icon is hidden when the text is empty or only spaces. For example, "  " trims
        // to "". INVISIBLE keeps the icon's space, so the field does not shift.
        if (TextUtils.isEmpty(s.toString().trim())) {
          mClear.setVisibility(View.INVISIBLE);
        } else {
          mClear.setVisibility(View.VISIBLE);
        }
      }
    });
    mPatientName.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Enter searches, so one key press sends one request rather than
        // two. Returning false lets the EditText handle the key as usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
          searchPatients(true, mPatientName.getText().toString().trim());
        }
        return false;
      }
    });
    mPatientName.requestFocus();
    setRefreshLayout(mSmartRefreshLayout);
    mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh repeats the current text as a first-page search; load-more below passes
        // false to ask for the next page of the same text.
        searchPatients(true, mPatientName.getText().toString().trim());
      }
    });
    mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        searchPatients(false, mPatientName.getText().toString().trim());
      }
    });

    // Retry from the status view repeats a first-page search with whatever is currently typed.
    layoutStatusView.setOnRetryListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        searchPatients(true, mPatientName.getText().toString().trim());
      }
    });
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
  }

  @OnClick({R.id.iv_left, R.id.iv_clear, R.id.tv_search, R.id.iv_del_history})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_left:
        finish();
        break;
      case R.id.iv_del_history://删除历史记录
        showClearHistoryDialog();
        break;
      case R.id.iv_clear://清除输入框
        // Clearing the text fires the watcher above, which hides this clear icon again.
        mPatientName.setText("");
        break;
      case R.id.tv_search:
        searchPatients(true, mPatientName.getText().toString().trim());
        break;
      default:
        break;
    }
  }

  /**
   * The button labels are given in the order cancel, confirm. The listener array below follows
   * that same order: the first listener only dismisses, and the second also erases the saved
   * names.
   */
  protected void showClearHistoryDialog() {
    final NormalDialog dialog = new NormalDialog(mContext);
    ((NormalDialog) dialog.isTitleShow(false)
        .content("确认清空历史搜索记录？").cornerRadius(5)
        .btnText(new String[] {getString(R.string.cancel), getString(R.string.confirm)})
        .btnTextColor(new int[] {-1,
            ResourceHelper.getColor(mContext, R.color.color_007AFF)}))
        .show();
    dialog.setOnBtnClickL(new com.flyco.dialoglib.dialog.listener.OnBtnClickL[] {
        new com.flyco.dialoglib.dialog.listener.OnBtnClickL() {
          @Override
          public void onBtnClick() {
            dialog.dismiss();
          }
        }, new com.flyco.dialoglib.dialog.listener.OnBtnClickL() {
          @Override
          public void onBtnClick() {
            dialog.dismiss();
            AppPreferences.getInstance().clearSearchPatientNames();
            // Only the saved names are erased; the tag area is hidden rather than rebuilt.
            mSearchHistoryLayout.setVisibility(View.GONE);
          }
        }
    });
  }

  private void searchPatients(boolean refresh, String patientStr) {
    // Callers trim first, so input like "   " arrives empty: a toast asks for the patient name and
    // no request is sent.
    if (TextUtils.isEmpty(patientStr)) {
      showToast("请输入患者姓名");
      return;
    }
    presenter.searchHistories(refresh, patientStr);
  }

  @Override
  protected void loadData() {
    List<SearchPatientBean> patientNames =
        AppPreferences.getInstance().getSearchPatientNames();
    // Both null and empty saved lists hide the tag area.
    if (patientNames != null && !patientNames.isEmpty()) {
      mHistory.clear();
      mHistory.addAll(patientNames);
      // The saved order is reversed for display; saved [A, B, C] shows as tags C, B, A.
      Collections.reverse(mHistory);
      setupHistoryTags();
      mSearchHistoryLayout.setVisibility(View.VISIBLE);
    } else {
      mSearchHistoryLayout.setVisibility(View.GONE);
    }
  }

  private void setupHistoryTags() {
    // A new adapter over mHistory is set on every call. Each tag is inflated without attaching,
    // with attach set to false, because the flow layout adds the returned view itself.
    mFlowLayout.setAdapter(new TagAdapter(mHistory) {
      @Override
      public View getView(FlowLayout parent, int position, Object o) {
        TextView tv = (TextView) LayoutInflater.from(SearchUserDrugHistoryActivity.this)
            .inflate(R.layout.item_search_histroy, mFlowLayout, false);
        tv.setText(((SearchPatientBean) o).name);
        return tv;
      }
    });
  }

  @Override
  public void showLoading() {
    if (mSmartRefreshLayout != null) {
      mSmartRefreshLayout.i();
    }
  }

  @Override
  public void setRefreshing(boolean active) {
    if (mSmartRefreshLayout != null) {
      mSmartRefreshLayout.h();
    }
  }

  @Override
  public void onLoadComplete() {
    if (layoutStatusView != null) {
      layoutStatusView.showError();
    }
  }

  @Override
  public void showDrugHistory(List<UserDrugsHistoryBean> list, boolean refresh,
      String patientName) {
    // The searched name is saved before the results are shown, whether or not the list is empty.
    AppPreferences.getInstance().addSearchPatientName(patientName);
    hideLoading();

    // Once results arrive, the results area is shown and the past-search tags are hidden.
    layoutStatusView.setVisibility(View.VISIBLE);
    mSearchHistoryLayout.setVisibility(View.GONE);
    // An empty list leaves the status view in its current state.
    if (!list.isEmpty()) {
      layoutStatusView.showContent();
    }
    setupAdapter(list);
  }

  private void setupAdapter(List<UserDrugsHistoryBean> list) {
    // The adapter and its click listener are created on the first result only; the listener is set
    // before the adapter is attached to the RecyclerView.
    if (mHistoryAdapter == null) {
      mHistoryAdapter = new OftenUserDrugsHistoryAdapter(list);
      mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          UserDrugsHistoryBean dataBean = (UserDrugsHistoryBean) adapter.getItem(position);
          if (dataBean != null) {
            Intent intent = new Intent();
            // The row's id is passed under the same "prescriptionId" key that the history screen
            // uses.
            intent.putExtra("prescriptionId", dataBean.id);
            openActivity(UseDrugsDetailActivity.class, intent);
          }
        }
      });
      mRecyclerView.setAdapter(mHistoryAdapter);
    } else {
      mHistoryAdapter.notifyDataSetChanged();
    }
  }
}
