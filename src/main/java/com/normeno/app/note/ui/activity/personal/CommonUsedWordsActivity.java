/*
 * Shows the signed-in doctor's saved common phrases and lets the doctor pick one to send or delete
 * some or all of them. initView calls loadCommonWords, which sends the doctor id to the presenter.
 * The presenter answers through showCommonWords, which rebuilds the list, the title-bar edit
 * action and the add button. Tapping a phrase posts it on RxBus and closes the screen. The edit
 * action or a long press goes through deleteWords and showDeleteDialog to requestDelete, and a
 * true result in showDeleteResult reloads the list. Coming back from the add screen with RESULT_OK
 * also reloads, so wordList always mirrors the last successful load.
 */
package com.normeno.app.note.ui.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialoglib.dialog.listener.OnBtnClickL;
import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.personal.CommonUsedWordBaseBean;
import com.normeno.app.note.bean.personal.CommonUsedWordBean;
import com.normeno.app.note.personal.contract.CommonWordsContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.personal.CommonUsedWordPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.ui.adapter.personal.CommonUsedWordsAdapter;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.message.ImMessageCmd;
import com.normeno.lib.message.ImMessageLanguage;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.util.ResourceHelper;
import com.normeno.lib.widgets.statusview.StatusViewLayout;
import com.normeno.lib.widgets.titlebar.TitleBar;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 说明：管理常用词
 */
public class CommonUsedWordsActivity extends BaseMVPCompatActivity<CommonUsedWordPresenter> implements CommonWordsContract.View {

    @BindView(R.id.mStatusViewLayout)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    /**
     * Request code for the add screen. onActivityResult never compares it, so any RESULT_OK result
     * reloads the list.
     */
    private static final int REQUEST_CODE_ADD = 1000;
    /**
     * Set to this activity in initData and used later as the context for the IM message and the
     * delete dialog.
     */
    private Context context;
    /**
     * Built in initData. showCommonWords dereferences titleBar.rightTextView, so it must exist before
     * the first load result arrives.
     */
    private TitleBar titleBar;
    private CommonUsedWordsAdapter adapter;
    /**
     * Holds the list from the last non-null load result. It stays null until then, and deleteWords
     * does nothing while it is null.
     */
    private List<CommonUsedWordBean> wordList;

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return CommonUsedWordPresenter.create();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_used_words;
    }

    @Override
    protected void initData() {
        context = this;
        titleBar = new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(R.string.common_used_words_title))
                .build();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The first load happens as soon as the view is set up. Every later refresh reuses this
        // same method.
        loadCommonWords();
    }

    @OnClick({R.id.ll_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add:
                // Opens the add screen for a result. A RESULT_OK return refreshes the list in
                // onActivityResult.
                startActivityForResult(AddCommonUsedWordActivity.class, null, REQUEST_CODE_ADD);
                break;
            default:
                break;
        }
    }

    /**
     * 功能： 发送mesage
     * <p>
     * method : sendImMessage
     * return : void
     * param : [message]
     */
    protected void sendImMessage(String message) {
        // The text is wrapped with a fixed cmd value and this activity as context, then posted on
        // RxBus. Whatever subscribes to ImMessageLanguage does the actual sending, and this method
        // does not wait for any reply.
        ImMessageLanguage imMessage = new ImMessageLanguage();
        imMessage.cmd = ImMessageCmd.IM_MESSAGE_CMD_COMMON_LANGUAGE_RECEIVER;
        imMessage.mContext = context;
        imMessage.message = message;
        RxBus.getInstance().post(imMessage);
    }

    /**
     * 功能： 加载常用词
     * <p>
     * method : loadCommonWords
     * return : void
     * param : []
     */
    public void loadCommonWords() {
        // The only parameter is the doctor id read from stored user info. The answer comes back
        // asynchronously through showCommonWords.
        Map<String, Object> paramsMap = RequestHelper.newBuilder()
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .buildMap();
        presenter.loadCommonUsedWords(paramsMap);
    }

    @Override
    public void showCommonWords(CommonUsedWordBaseBean data) {
        // A null result leaves the screen as it was: no list, title or button changes.
        if (data != null) {
            // 常用词编辑全局变量
            wordList = data.getList();
            // The edit action is rebound on every non-null result. Tapping it asks to delete every
            // word currently in wordList.
            titleBar.rightTextView.setText(getString(R.string.common_used_words_edit));
            titleBar.rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteWords(true, "");
                }
            });
            // 是否显示添加按钮
            if (!data.isShowAddButton()) {
                llAdd.setVisibility(View.GONE);
            } else {
                llAdd.setVisibility(View.VISIBLE);
            }
            // 显示常用词列表
            if (wordList != null && !wordList.isEmpty()) {
                mStatusViewLayout.showContent();
                // The adapter, layout manager and click listeners are created only on the first
                // non-empty result. Later loads just hand the adapter the new list.
                if (adapter == null) {
                    adapter = new CommonUsedWordsAdapter();
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                    mRecyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            CommonUsedWordBean bean = (CommonUsedWordBean) adapter.getItem(position);
                            // Selecting a phrase posts it and immediately finishes this screen, so
                            // picking a phrase is a one-shot action.
                            sendImMessage(bean.getText());
                            finish();
                        }
                    });
                    adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                            CommonUsedWordBean bean = (CommonUsedWordBean) adapter.getItem(position);
                            // A long press targets only that item's id, so the dialog offers a
                            // single delete.
                            deleteWords(false, bean.getId());
                            return true;
                        }
                    });
                }
                adapter.setNewData(wordList);
                adapter.notifyDataSetChanged();
            } else {
                // 显示空布局
                mStatusViewLayout.showEmpty();
                //清空常用词编辑
                titleBar.rightTextView.setText("");
            }
        }

    }

    /**
     * 功能： 编辑删除
     * <p>
     * method : deleteWords
     * return : void
     * param : [isAllDelect, id]
     */
    public void deleteWords(boolean isAllDelect, String id) {
        if (wordList == null) {
            return;
        }
        if (isAllDelect) {
            if (wordList.isEmpty()) {
                return;
            }
            // Joins every id with a trailing comma and then drops the last character. For example,
            // ids 12 and 15 build "12,15," and the substring gives "12,15".
            StringBuffer stringBuffer = new StringBuffer();
            for (CommonUsedWordBean wordsBean : wordList) {
                stringBuffer.append(wordsBean.getId() + ",");
            }
            String ids = stringBuffer.toString();
            showDeleteDialog(true, ids.substring(0, ids.length() - 1));
        } else {
            showDeleteDialog(false, id);
        }
    }

    /**
     * 功能： 显示删除确认对话框
     * <p>
     * method : showDeleteDialog
     * return : void
     * param : [isAllDelete, ids]
     */
    protected void showDeleteDialog(boolean isAllDelete, String ids) {
        // Only the prompt text differs between bulk and single delete. The first click handler
        // just dismisses. The second sends the delete request for ids and then dismisses. Both
        // handlers are attached after show is called.
        NormalDialog dialog = new NormalDialog(context);

        if (isAllDelete) {
            dialog.content("是否全部删除");
        } else {
            dialog.content("是否删除");
        }

        dialog.isTitleShow(false)
                .cornerRadius(5.0F)
                .btnText(new String[]{getString(R.string.cancel), getString(R.string.confirm)})
                .btnTextColor(new int[]{Color.WHITE, ResourceHelper.getColor(this.context, R.color.color_007AFF)})
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL[]{new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                requestDelete(ids);
                dialog.dismiss();
            }
        }});
    }

    /**
     * 功能： 请求删除常用词
     * <p>
     * method : requestDelete
     * return : void
     * param : [ids] 删除id或ids
     */
    public void requestDelete(String ids) {
        // The body carries the doctor id and either one id or the comma-joined list. The presenter
        // reports the outcome through showDeleteResult.
        RequestBody body = RequestHelper.newBuilder()
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .put("ids", ids)
                .buildBody();
        presenter.deleteCommonUsedWords(body);
    }

    @Override
    public void showDeleteResult(Boolean result) {
        // Only a true result triggers a reload. A false result leaves the stale list on screen.
        if (result) {
            loadCommonWords();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is ignored, so any activity returning RESULT_OK causes a reload. The
        // superclass is called after the reload request.
        if (resultCode == Activity.RESULT_OK) {
            loadCommonWords();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
