/*
 * Loads one patient note by the id in the launching intent and shows its time and content, using a
 * status layout for loading, empty and content states. initData asks the presenter for the note.
 * The presenter answers through showPatientNote or onEmptyHook, and retry simply repeats the
 * request.
 */
package com.normeno.app.note.ui.activity.patient;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.PatientNoteBean;
import com.normeno.app.note.contract.patient.PatientNoteContract;
import com.normeno.app.note.patient.PatientNotePresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.widgets.titlebar.TitleBar;
import com.normeno.lib.widgets.statusview.StatusViewLayout;

public class NoteDetailActivity extends BaseMVPCompatActivity<PatientNotePresenter> implements PatientNoteContract
        .PatientNoteView {

    @BindView(R.id.status_note_detail)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.tv_note_detail_title)
    TextView         mTitle;
    @BindView(R.id.tv_note_detail_time)
    TextView         mTime;
    @BindView(R.id.tv_note_detail_content)
    TextView         mContent;
    /**
     * Set in initPresenter before initData uses it. It is -1 when the intent has no "noteId"
     * extra, and that value is still passed to the presenter.
     */
    private int noteId;

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return PatientNotePresenter.newInstance();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        noteId = getIntent().getIntExtra("noteId", -1);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.patient_note_title)).build();
        mStatusViewLayout.setOnRetryListener(new NoteDetailRetryListener());
        // The loading state stays until the presenter calls showPatientNote or onEmptyHook.
        mStatusViewLayout.showLoading();
    }

    @Override
    protected void initData() {
        presenter.loadPatientNote(noteId);
    }

    @Override
    public void onEmptyHook() {
        // Guards against the presenter answering after the bound views have been set to null.
        if (mStatusViewLayout != null) {
            mStatusViewLayout.showEmpty();
        }
    }

    @Override
    public void showPatientNote(PatientNoteBean bean) {
        // Switches to content first, then fills time and content exactly as received from the
        // bean.
        mStatusViewLayout.showContent();
        if (!TextUtils.isEmpty(bean.getNoteCreateTime())) {
            mTime.setText(bean.getNoteCreateTime());
        } else {
            mTime.setText(bean.getNoteCreateTime());
        }

        if (!TextUtils.isEmpty(bean.getNoteContent())) {
            mContent.setText(bean.getNoteContent());
        } else {
            mContent.setText(bean.getNoteContent());
        }
    }

    @Override
    protected int getLayoutId() { return R.layout.activity_note_detail; }

    class NoteDetailRetryListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Retry sends a fresh request with the same noteId. It does not show the loading state
            // again first.
            initData();
        }
    }
}
