/*
 * Lets the user search diagnoses by name and returns the tapped result to the calling screen.
 * Debounced typing, the Enter key, pull-to-refresh and load-more all lead to searchDiagnosis. For
 * blank text it clears the list instead of calling the presenter. The presenter replies through
 * showDiagnosisResults and the loading and refresh callbacks. The adapter is created on the first
 * non-empty result and reused after that. loadData does nothing, so nothing is shown until the
 * user types.
 */
package com.normeno.app.note.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.SearchDiagnosisBean;
import com.normeno.app.note.contract.patient.DiagnosisSearchContract;
import com.normeno.app.note.patient.SearchDiagnosisPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.adapter.patient.SearchDiagnosisAdapter;
import com.normeno.app.note.widget.EditTextWithDel;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.util.DensityUtils;
import com.normeno.lib.util.Logger;
import com.normeno.lib.widgets.DefaultItemDecoration;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchDiagnosisActivity extends BaseMVPCompatActivity<SearchDiagnosisPresenter> implements DiagnosisSearchContract.DiagnosisSearchView {

    @BindView(R.id.et_diagnosis_name)
    EditTextWithDel mDiagnosisName;
    @BindView(R.id.srl_diagnosis)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.status_diagnosis)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.rv_diagnosis_list)
    RecyclerView mDiagnosisList;

    /**
     * Null until the first non-empty result arrives, which is why every clearing path checks it
     * first.
     */
    SearchDiagnosisAdapter adapter;

    private Disposable mTextDisposable;

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return SearchDiagnosisPresenter.create();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        mDiagnosisName.setWatcher(null, true);

        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(mContext, DensityUtils.dp2px(0.5f));
        itemDecoration.setDividerColor(R.color.color_F5F5F5);
        mDiagnosisList.addItemDecoration(itemDecoration);

        mDiagnosisList.setLayoutManager(new LinearLayoutManager(mContext));

        setupRefresh();

        setupSearchInput();

        mDiagnosisName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Enter triggers a search, so one press does not search
                // twice. Returning false leaves the key event to the field's normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    searchDiagnosis(true, mDiagnosisName.getText().toString().trim());
                }

                return false;
            }
        });
    }

    private void setupSearchInput() {


        // search after the input has been idle for 500 ms, ignoring the initial value
        RxTextView.textChanges(mDiagnosisName).debounce(500, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CharSequence>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                        mTextDisposable = disposable;
                    }

                    // Each value here is the text after a 500 ms pause. For example, typing "ab"
                    // quickly and then stopping gives one value, "ab", not "a" and then "ab".
                    @Override
                    public void onNext(CharSequence charSequence) {

                        handleText(charSequence);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Non-empty text starts a fresh search, and empty text clears the list without calling the
     * presenter. Text of only spaces passes the isEmpty check here but is trimmed to "", so
     * searchDiagnosis clears the list instead.
     */
    private void handleText(CharSequence charSequence) {

        Logger.debug("======onNext=====", "=====" + charSequence.toString());

        if (!TextUtils.isEmpty(charSequence)) {

            searchDiagnosis(true, charSequence.toString().trim());
        } else {

            // Clearing the adapter's own list and notifying empties the screen without replacing
            // the adapter, which keeps its item click listener.
            if (adapter != null) {

                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.tv_search_diagnosis_cancel)
    public void onClick(View view) {

        if (view.getId() == R.id.tv_search_diagnosis_cancel) {
            finish();
        }
    }

    private void setupRefresh() {

        setRefreshLayout(mRefreshLayout);

        mRefreshLayout.b(true);
        mRefreshLayout.c(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Pull-to-refresh sends isRefresh true, while load-more below sends false with the
                // same current text; the presenter decides what each means.
                searchDiagnosis(true, mDiagnosisName.getText().toString().trim());
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                searchDiagnosis(false, mDiagnosisName.getText().toString().trim());
            }
        });

    }

    /**
     * Blank names never reach the presenter; they only empty an existing list. For a refresh,
     * mRefreshLayout.s(false) is called before the presenter is asked.
     */
    private void searchDiagnosis(boolean isRefresh, String diagnosisName) {

        if (!TextUtils.isEmpty(diagnosisName)) {

            if (isRefresh) {

                mRefreshLayout.s(false);
            }

            presenter.searchDiagnosis(isRefresh, diagnosisName);
        } else {

            if (adapter != null) {

                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Left empty on purpose: the screen opens with no results until text is entered.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void showLoading() {

        if (mRefreshLayout != null) {

            mRefreshLayout.i();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {

        if (mRefreshLayout != null) {

            mRefreshLayout.h();
        }

    }

    @Override
    public void hideRefresh() {

        if (mStatusViewLayout != null) {

            mStatusViewLayout.showEmpty();
        }
    }

    @Override
    public void showDiagnosisResults(List<SearchDiagnosisBean> data, boolean isRefresh) {

        // Results from refresh and from load-more both go through renderDiagnoses, which replaces
        // the list contents.
        renderDiagnoses(data);

    }

    private void renderDiagnoses(List<SearchDiagnosisBean> data) {

        // A null or empty result shows the empty view and leaves any existing adapter data in
        // place.
        if (data == null || data.isEmpty()) {

            mStatusViewLayout.showEmpty();
        } else {

            mStatusViewLayout.showContent();

            // The adapter and its click listener are set up once; later results only swap the data
            // through setNewData.
            if (adapter == null) {
                adapter = new SearchDiagnosisAdapter(data);
                mDiagnosisList.setAdapter(adapter);


                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        // The bean is sent back as an intent extra, which putExtra allows only for
                        // a Parcelable or Serializable type.
                        SearchDiagnosisBean bean = (SearchDiagnosisBean) adapter.getItem(position);

                        if (bean != null) {

                            Intent intent = new Intent();
                            intent.putExtra("diagnosisBean", bean);
                            // The caller receives the chosen bean in its result callback with
                            // result code 301, and this screen then closes.
                            setResult(301, intent);

                            finish();
                        }
                    }
                });

            } else {

                adapter.setNewData(data);
            }
        }

        if (adapter != null && !adapter.getData().isEmpty()) {
            mRefreshLayout.g();
        }
    }

    class NoOpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_diagnosis;
    }

    @Override
    protected void onDestroy() {

        if (mTextDisposable != null) {

            mTextDisposable.dispose();
        }
        super.onDestroy();
    }
}
