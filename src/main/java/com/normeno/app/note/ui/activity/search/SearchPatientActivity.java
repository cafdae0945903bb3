/*
 * Runs a patient search screen: the user types a name or taps a saved search tag, and the matching
 * patients are listed with a tap opening their detail screen. Search names saved in preferences
 * are shown as flow-layout tags in reverse of their stored order. Typing then Enter, the search
 * button, the retry action and tag taps all go through searchPatient, which hands a request to the
 * presenter. The presenter answers through showPatients or onEmptyHook. The shared pageNum and
 * patientAdapter fields decide whether a result list replaces the shown rows or is appended to
 * them.
 */
package com.normeno.app.note.ui.activity.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialoglib.dialog.listener.OnBtnClickL;
import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.patient.PatientInfoBean;
import com.normeno.app.note.bean.patient.SearchPatientBean;
import com.normeno.app.note.config.AppConfig;
import com.normeno.app.note.medication.contract.PatientContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.presenter.clinical.PatientPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.activity.patient.PatientDetailActivity;
import com.normeno.app.note.ui.adapter.patient.SearchPatientAdapter;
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
import java.util.Map;

import okhttp3.RequestBody;

public class SearchPatientActivity extends BaseMVPCompatActivity<PatientPresenter>
        implements PatientContract.View {

    @BindView(R.id.tfl_search_history) TagFlowLayout mFlowLayout;
    @BindView(R.id.cl_search_history) ConstraintLayout mSearchHistory;
    @BindView(R.id.et_patient_name) EditText mPatientName;
    @BindView(R.id.iv_clear) ImageView mClear;
    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.layout_status_view) StatusViewLayout layoutStatusView;
    @BindView(R.id.iv_del_history) ImageView ivDelHistory;
    @BindView(R.id.tv_search_tip) TextView tvSearchTip;

    /**
     * Backing list for the history tags; a tag's position is its index here, which onTagClick
     * relies on when reading the name back.
     */
    private List<SearchPatientBean> searchHistory = new ArrayList<>();
    /**
     * Created on the first non-empty result; setting it to null makes the next result build and
     * attach a fresh adapter.
     */
    private SearchPatientAdapter patientAdapter;
    /**
     * Page 1 means results replace the list and the search tip is shown; the search button and
     * retry both reset it to 1.
     */
    private int pageNum = 1;

    @Override @NonNull public BasePresenter createPresenter() {
        return PatientPresenter.newInstance();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_search_patient;
    }

    @Override protected void initView(Bundle savedInstanceState) {
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The stored name is searched as is, then copied into the edit box with the cursor
                // placed after its last character.
                searchPatient(searchHistory.get(position).name);
                mPatientName.setText(searchHistory.get(position).name);
                mPatientName.setSelection(searchHistory.get(position).name.length());
                return true;
            }
        });
        // Caps the history area at three lines of tags however many names are stored.
        mFlowLayout.setMaxLine(3);

        mPatientName.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                // Trimming keeps the clear icon hidden for whitespace-only input; INVISIBLE rather
                // than GONE keeps its space in the layout.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mClear.setVisibility(View.INVISIBLE);
                } else {
                    mClear.setVisibility(View.VISIBLE);
                }
            }
        });

        mPatientName.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is checked so one Enter press sends one search, not a second
                // one on key release; returning false leaves the event to the default handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchPatient(mPatientName.getText().toString().trim());
                }
                return false;
            }
        });

        mPatientName.requestFocus();

        layoutStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Retry restarts from the first page with whatever text is currently in the box.
                pageNum = 1;
                searchPatient(mPatientName.getText().toString().trim());
            }
        });
    }

    @Override protected void loadData() {
        // A null or empty stored list hides the history section; otherwise the list is copied in
        // and reversed, so stored [a, b, c] shows as tags c, b, a.
        List<SearchPatientBean> searchPatientBeans = AppPreferences.getInstance().getSearchPatientNames();
        if (searchPatientBeans == null || searchPatientBeans.isEmpty()) {
            mSearchHistory.setVisibility(View.GONE);
        } else {
            searchHistory.clear();
            searchHistory.addAll(searchPatientBeans);
            Collections.reverse(searchHistory);
            renderHistoryTags();
            mSearchHistory.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({ R.id.iv_left, R.id.iv_clear, R.id.iv_del_history, R.id.tv_search })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.iv_clear:
                mPatientName.setText("");
                break;

            case R.id.iv_del_history:
                showClearHistoryDialog();
                break;

            case R.id.tv_search:
                pageNum = 1;
                // Dropping the adapter forces showPatientList to rebuild it, so a new search never
                // appends to old rows.
                patientAdapter = null;
                searchPatient(mPatientName.getText().toString().trim());
                break;
        }
    }

    private void searchPatient(String name) {
        // Blank input, including text that callers trimmed to nothing, shows a toast and sends no
        // request.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入患者姓名");
            return;
        }

        // The body carries the search text as nickname and the id from the stored user info as
        // doctorId; the text is also passed separately so showPatients can save it.
        RequestBody params =
                RequestHelper.newBuilder().put("nickname", name).put("doctorId", AppPreferences.getInstance().getUserInfo().getId()).buildBody();
        presenter.loadPatients(params, name);
    }

    private void requestClearSearchHistory() {
        Map<String, Object> params = RequestHelper.newBuilder().buildMap();
        presenter.clearSearchHistory(params);
    }

    private void requestSearchHistory() {
        Map<String, Object> params = RequestHelper.newBuilder().put("pageNum", pageNum)
                .put("pageSize", AppConfig.maxRetryCount)
                .buildMap();
        presenter.loadSearchHistory(params);
    }

    @Override
    public void showPatients(List<PatientInfoBean> patients, String searchText) {
        // The search text is saved to history before the result is checked, so searches with no
        // matches are stored as well.
        AppPreferences.getInstance().addSearchPatientName(searchText);
        hideLoading();
        mSearchHistory.setVisibility(View.GONE);
        // A null or empty list hides the search tip and switches the status layout to its empty
        // view with a second empty icon.
        if (patients == null || patients.size() == 0) {
            tvSearchTip.setVisibility(View.GONE);
            layoutStatusView.showEmpty("未找到符合条件的患者");
            layoutStatusView.setEmptyDrawable(R.drawable.status_view_icon_empty_2);
        } else {
            if (pageNum == 1) {
                tvSearchTip.setVisibility(View.VISIBLE);
            }
            layoutStatusView.showContent();
            showPatientList(patients);
        }
    }

    /**
     * Rebuilds the tags from the in-memory history list rather than rereading preferences.
     */
    @Override public void showSearchHistoryCleared(String result) {
        renderHistoryTags();
    }

    private void showPatientList(List<PatientInfoBean> patients) {
        // The click listener and layout manager are set up only once, when the adapter is created;
        // later pages reuse them.
        if (patientAdapter == null) {
            patientAdapter = new SearchPatientAdapter(patients);
            patientAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only taps on the patient info layout open details, passing the item's userId
                    // under the key patient_id.
                    if (view.getId() == R.id.ll_patient_info_layout) {
                        PatientInfoBean item = (PatientInfoBean) adapter.getItem(position);
                        if (item != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("patient_id", item.userId);
                            startActivity(PatientDetailActivity.class, bundle);
                        }
                    }
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(patientAdapter);
        } else {
            // Page 1 replaces the rows with setNewData; any other page appends with addData.
            if (pageNum == 1) {
                patientAdapter.setNewData(patients);
            } else {
                patientAdapter.addData(patients);
            }
        }
    }

    protected void showClearHistoryDialog() {
        // Two buttons: the first only dismisses, the second removes the stored names from
        // preferences, hides the history section and then dismisses.
        final NormalDialog dialog = new NormalDialog(mContext);
        ((NormalDialog) dialog.isTitleShow(false).content("确认清空历史搜索记录？").cornerRadius(5).btnText(new String[] { getString(R.string.cancel), getString(R.string.confirm) }).btnTextColor(new int[] {
                Color.WHITE, ResourceHelper.getColor(mContext, R.color.color_007AFF) })).show();
        dialog.setOnBtnClickL(new OnBtnClickL[] { new OnBtnClickL() {
            @Override public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override public void onBtnClick() {
                AppPreferences.getInstance().clearSearchPatientNames();
                mSearchHistory.setVisibility(View.GONE);
                dialog.dismiss();
            }
        } });
    }

    /**
     * Shows the error view, whose retry listener set in initView repeats the current search from
     * page 1.
     */
    @Override public void onEmptyHook() {
        layoutStatusView.showError();
    }

    private void renderHistoryTags() {
        // A new TagAdapter is set on each call, so every tag view is inflated again from
        // searchHistory.
        mFlowLayout.setAdapter(new TagAdapter(searchHistory) {
            @Override public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) LayoutInflater.from(SearchPatientActivity.this)
                        .inflate(R.layout.item_search_histroy, mFlowLayout, false);
                tv.setText(((SearchPatientBean) o).name);
                return tv;
            }
        });
    }
}
