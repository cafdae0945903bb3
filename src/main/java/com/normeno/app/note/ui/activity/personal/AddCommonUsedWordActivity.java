/*
 * Collects one phrase and saves it for the signed-in user with a direct API call rather than
 * through a presenter. The save button in the title bar triggers saveWord. saveWord validates the
 * text, posts it together with the user's id, and closes the screen with RESULT_OK once the server
 * replies successfully.
 */
package com.normeno.app.note.ui.activity.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.normeno.app.note.R;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;
import com.normeno.lib.widgets.titlebar.TitleBar;

import okhttp3.RequestBody;

/**
 * 添加常用语：保存成功后以 RESULT_OK 返回，常用语列表随之刷新
 */
public class AddCommonUsedWordActivity extends BaseMVPCompatActivity {

    private EditText etCommonWord;

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_common_used_word;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etCommonWord = findViewById(R.id.et_common_word);
        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(R.string.personal_add_common_word_title))
                .setRightText(getString(R.string.save))
                .setRightTextColor(R.color.color_5670F0)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveWord();
                    }
                })
                .build();
    }

    private void saveWord() {
        // The text is trimmed, so input made only of spaces counts as empty: only the hint toast
        // is shown and nothing is sent.
        String text = etCommonWord.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast(getString(R.string.personal_add_common_word_hint));
            return;
        }
        RequestBody body = RequestHelper.newBuilder()
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .put("text", text)
                .buildBody();
        // The subscription is passed to addDisposable. LoadingConsumer receives the success value
        // and ErrorConsumer takes failures; on failure the screen stays open, since only onSuccess
        // finishes it.
        addDisposable(ApiClient.createService(ApiService.class).addQuickMsg(body)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<Integer>(this) {
                    @Override
                    public void onSuccess(Integer id) {
                        // The new phrase's id is ignored; the caller only learns that a save
                        // happened.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new ErrorConsumer(this)));
    }
}
