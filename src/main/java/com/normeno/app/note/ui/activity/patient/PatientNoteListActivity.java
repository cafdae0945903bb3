/*
 * Shows one patient's notes in a pull-to-refresh list and opens a note's detail screen when a row
 * is tapped. The patient id comes from the launching intent and goes with every request to the
 * presenter. The presenter answers through the view callbacks below, which switch the status
 * layout between loading, content, empty and error and feed the list adapter. The initial load,
 * pull-to-refresh and the retry button all ask for the first page, while load-more asks for the
 * next one. Page tracking starts in onResume and ends in onStop under the same event name.
 */
package com.normeno.app.note.ui.activity.patient;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.normeno.app.note.bean.patient.PatientNoteBean;
import com.normeno.app.note.contract.patient.PatientNoteListContract;
import com.normeno.app.note.patient.PatientNoteListPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.adapter.patient.PatientNoteAdapter;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.widgets.statusview.StatusViewLayout;
import com.normeno.lib.widgets.titlebar.TitleBar;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.List;

/**
 * Description : 查看患者笔记
 * <p>
 */

public class PatientNoteListActivity extends BaseMVPCompatActivity<PatientNoteListPresenter>
        implements PatientNoteListContract.PatientNoteListView {

    /**
     * Read from the "patientId" intent extra and null when that extra is absent; it is sent
     * unchanged with every presenter request.
     */
    private String patientId;

    /**
     * Created by the first call to setupAdapter and reused by every later call.
     */
    private PatientNoteAdapter adapter;

    /**
     * Filled in by PatientNoteListActivity_ViewBinding and set back to null by its unbind, which
     * is why several view callbacks check these fields for null first.
     */
    @BindView(R.id.srl_patient_note)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.status_patient_note)
    StatusViewLayout mStatusViewLayout;

    @BindView(R.id.rv_patient_note_list)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_note_list;
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return PatientNoteListPresenter.newInstance();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        patientId = getIntent().getStringExtra("patientId");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(R.string.patient_note_title))
                .build();

        mStatusViewLayout.setOnRetryListener(new RetryClickListener());
        // Loading stays on screen until showPatientNotes gets a non-empty list, or until
        // hideRefresh or onEmptyHook replaces it.
        mStatusViewLayout.showLoading();

        setupRefreshLayout();

    }

    @Override
    protected void onResume() {
        super.onResume();
        ZhugeSDK.getInstance().startTrack("page_PatientNotes");
    }


    private void setupRefreshLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setRefreshLayout(mRefreshLayout);
        mRefreshLayout.b(true);
        // Both listeners go through requestData: true starts again from the first page, and false
        // asks for the next one.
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

    @Override
    public void showLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.i();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (mRefreshLayout != null) {
            mRefreshLayout.h();
            mRefreshLayout.b(enabled);
        }
    }

    @Override
    public void hideRefresh() {
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showEmpty();
        }
    }

    @Override
    public void showPatientNotes(List<PatientNoteBean> beans, boolean isFirstPage) {
        // An empty list leaves the status layout in its current state, so on the very first
        // response it still shows loading.
        if (!beans.isEmpty()) {
            mStatusViewLayout.showContent();
        }

        setupAdapter(beans);
    }

    /**
     * The first call hands beans to a new adapter. Later calls do not pass their beans on and only
     * call notifyDataSetChanged, so they redraw whatever list the adapter was built with.
     */
    private void setupAdapter(List<PatientNoteBean> beans) {
        if (adapter == null) {
            adapter = new PatientNoteAdapter(beans);
            mRecyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The row's bean is read back from the adapter by position, and its id is sent
                    // as the int extra "noteId" to NoteDetailActivity.
                    PatientNoteBean bean = (PatientNoteBean) adapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("noteId", bean.getId());
                    startActivity(NoteDetailActivity.class, bundle);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadData() {
        requestData(true);
    }


    /**
     * This is the only path from this screen to the presenter: loadData, pull-to-refresh and retry
     * pass true, and load-more passes false.
     */
    private void requestData(boolean isFirstPage) {
        if (isFirstPage) {
            mRefreshLayout.s(false);
        }
        presenter.loadPatientNotes(isFirstPage, patientId);
    }

    @Override
    public void onEmptyHook() {
        // Both views must still be bound; otherwise the call does nothing.
        if (mRefreshLayout != null && mStatusViewLayout != null) {
            mRefreshLayout.g();
            mStatusViewLayout.showError();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Uses the same event name as the startTrack call in onResume.
        ZhugeSDK.getInstance().endTrack("page_PatientNotes", null);
    }

    /**
     * A retry tap on the status layout reloads from the first page.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            requestData(true);
        }
    }
}
