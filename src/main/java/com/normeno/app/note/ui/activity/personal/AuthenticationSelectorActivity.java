/*
 * Shows one list for picking an organization, a department or a professional title, chosen by the
 * integer type passed to start(). getIntentData reads the type and the current selection. initView
 * sets the matching title and an adapter that marks the selected id, and loadData asks the
 * presenter for the matching list. Each of the three result callbacks turns its beans into
 * SelectorItem name-and-id pairs and replaces the adapter's data. Tapping a row returns that item
 * to the caller with RESULT_OK and closes the screen.
 */
package com.normeno.app.note.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.personal.DepartmentResponseBean;
import com.normeno.app.note.bean.personal.OrganizationResponseBean;
import com.normeno.app.note.bean.personal.ProfessionResponseBean;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.personal.OrgPresenter;
import com.normeno.app.note.personal.contract.DepartmentContract;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.adapter.personal.SimpleSelectorAdapter;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份认证的选择页：type 1 机构，2 科室，3 技术职称；选中项作为 SelectorBean 放在 extra "data" 中返回
 */
public class AuthenticationSelectorActivity extends BaseMVPCompatActivity<OrgPresenter> implements DepartmentContract.View {

    /**
     * Type codes shared with callers of start(); any other value is treated like the organization
     * type.
     */
    private static final int TYPE_ORGANIZATION = 1;
    private static final int TYPE_DEPARTMENT = 2;
    private static final int TYPE_PROFESSION = 3;

    private int type;
    /**
     * Id of the current choice, highlighted in the list; it may be null when the caller gives
     * none.
     */
    private String selectedId;
    private SimpleSelectorAdapter adapter;

    /**
     * Opens the selector for a result; the caller receives the chosen item in onActivityResult
     * under requestCode.
     */
    public static void start(Activity activity, int requestCode, int type, String selectedId) {
        Intent intent = new Intent(activity, AuthenticationSelectorActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("selectedId", selectedId);
        activity.startActivityForResult(intent, requestCode);
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return OrgPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_selector;
    }

    @Override
    protected void getIntentData() {
        // A missing type defaults to organization, so an intent without the extra loads
        // organizations under the organization title.
        type = getIntent().getIntExtra("type", TYPE_ORGANIZATION);
        selectedId = getIntent().getStringExtra("selectedId");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String title;
        // Unknown types such as 0 or 4 fall through to the organization title, matching the branch
        // taken in loadData.
        if (type == TYPE_DEPARTMENT) {
            title = getString(R.string.personal_select_department);
        } else if (type == TYPE_PROFESSION) {
            title = getString(R.string.personal_select_profession);
        } else {
            title = getString(R.string.personal_select_organization);
        }
        new TitleBar.TitleBarBuilder(this).setTitle(title).build();

        RecyclerView rvSelectorList = findViewById(R.id.rv_selector_list);
        // Starts empty; rows arrive later through setNewData in the result callbacks.
        adapter = new SimpleSelectorAdapter(new ArrayList());
        adapter.setSelectedId(selectedId);
        rvSelectorList.setLayoutManager(new LinearLayoutManager(this));
        rvSelectorList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent data = new Intent();
                // The clicked row is looked up through the adapter passed to the callback and cast
                // to SelectorBean, so every item put into the adapter must implement that
                // interface, as SelectorItem does.
                data.putExtra("data", (SimpleSelectorAdapter.SelectorBean) adapter.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        if (type == TYPE_DEPARTMENT) {
            // Each request is sent with an empty parameter map from the builder.
            presenter.loadDepartments(RequestHelper.newBuilder().buildMap());
        } else if (type == TYPE_PROFESSION) {
            presenter.loadProfessions(RequestHelper.newBuilder().buildMap());
        } else {
            presenter.loadOrganizations(RequestHelper.newBuilder().buildMap());
        }
    }

    @Override
    public void showOrganizations(OrganizationResponseBean beans) {
        List<SelectorItem> items = new ArrayList<>();
        // A null list gives an empty adapter instead of an exception; the same pattern repeats in
        // the other two callbacks.
        if (beans.getList() != null) {
            for (OrganizationResponseBean.OrganizationBean bean : beans.getList()) {
                items.add(new SelectorItem(bean.getName(), bean.getId()));
            }
        }
        // setNewData replaces the rows rather than appending, so a second result shows only the
        // latest list.
        adapter.setNewData(items);
    }

    @Override
    public void showDepartments(DepartmentResponseBean beans) {
        List<SelectorItem> items = new ArrayList<>();
        if (beans.getList() != null) {
            for (DepartmentResponseBean.DepartmentBean bean : beans.getList()) {
                items.add(new SelectorItem(bean.getName(), bean.getId()));
            }
        }
        adapter.setNewData(items);
    }

    @Override
    public void showProfessions(ProfessionResponseBean beans) {
        List<SelectorItem> items = new ArrayList<>();
        if (beans.getList() != null) {
            for (ProfessionResponseBean.ProfessionBean bean : beans.getList()) {
                items.add(new SelectorItem(bean.getName(), bean.getId()));
            }
        }
        adapter.setNewData(items);
    }

    /**
     * 选择器的一项：显示的名称和对应的id
     */
    static class SelectorItem implements SimpleSelectorAdapter.SelectorBean {
        private final String content;
        private final String id;

        SelectorItem(String content, String id) {
            this.content = content;
            this.id = id;
        }

        @Override
        public String getFinalContent() {
            return content;
        }

        @Override
        public String getFinalId() {
            return id;
        }
    }
}
