/*
 * Hosts an editing screen for one or two related text fields, set up by an integer type passed in
 * the launch intent. initPresenter reads the type and the starting texts. initViews then sets
 * titles, hints, length filters, counters and the title bar before it attaches the text watchers.
 * The canSave flag is shared by the initial setup, both watchers and the title bar's right button:
 * the watchers set it true only when both trimmed fields are non-empty for types 0 and 1, and type
 * 2 keeps it true. Saving returns the trimmed texts through setResult, while leaving compares them
 * with the starting texts and asks before discarding edits.
 */
package com.normeno.app.note.ui.activity.patient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.dialoglib.dialog.listener.OnBtnClickL;
import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.normeno.app.note.R;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.utils.EditTextFilters;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.util.ResourceHelper;
import com.normeno.lib.widgets.titlebar.TitleBar.TitleBarBuilder;

public class MedicalRecordInputActivity extends BaseMVPCompatActivity {

    /**
     * Extra keys shared by start, initPresenter and the result intent built in submitResult; the
     * two RESULT keys carry the trimmed texts back.
     */
    public static final String KEY_INPUT_TYPE = "input_type";
    public static final String KEY_CONTENT_FIRST = "content_first";
    public static final String KEY_RESULT_CONTENT_FIRST = "result_content_first";
    public static final String KEY_CONTENT_SECOND = "content_second";
    public static final String KEY_RESULT_CONTENT_SECOND = "result_content_second";

    /**
     * Values for the input type extra; each one selects the titles, the hints, whether the second
     * section is shown and the save rules. The title bar code compares against the literal 2,
     * which equals TYPE_DOCTOR_CONCLUSION.
     */
    public static final int TYPE_CHIEF_COMPLAINT = 0;//主诉现病史
    public static final int TYPE_OLD_HISTORY = 1;//既往病史药物过敏史
    public static final int TYPE_DOCTOR_CONCLUSION = 2;//医嘱小结

    @BindView(R.id.tv_medical_record_input_title_first)
    TextView mInputFirstTitle;
    @BindView(R.id.et_medical_record_input_first)
    EditText mEtInputFirst;
    @BindView(R.id.tv_medical_record_input_clear_first)
    TextView mClearAllFirst;
    @BindView(R.id.tv_medical_record_input_show_num_first)
    TextView mShowNumFirst;

    /**
     * Holds the second title, field and counter; bindTypeViews hides it for
     * TYPE_DOCTOR_CONCLUSION.
     */
    @BindView(R.id.ll_edical_record_input_second_layout)
    LinearLayout mMInputSecondLayout;
    @BindView(R.id.tv_medical_record_input_title_second)
    TextView mInputSecondTitle;
    @BindView(R.id.et_medical_record_input_second)
    EditText mEtInputSecond;
    @BindView(R.id.tv_medical_record_input_clear_second)
    TextView mClearAllSecond;
    @BindView(R.id.tv_medical_record_input_show_num_second)
    TextView mShowNumSecond;

    /**
     * Set once in initPresenter from the intent; contentFirst and contentSecond keep the starting
     * texts so onBackRequested can detect edits.
     */
    private int inputType;
    private String contentFirst;
    private String contentSecond;
    /**
     * Character limit for both fields, 300 for each known type; it feeds the length filters and
     * the counter text. An input type outside the three constants matches no case and leaves it at
     * 0.
     */
    private int maxLength;
    private TitleBarBuilder dialog;
    /**
     * Gates the save click on the title bar; it is rewritten by bindTypeViews and by both text
     * watchers.
     */
    private boolean canSave = true;

    /**
     * Launches the screen with the type and the two starting texts as extras; initPresenter reads
     * a null text back as an empty string.
     */
    public static void start(Context context, int intputType, String contnetFirst,
                        String contentSecond) {
        Intent intent = new Intent(context, MedicalRecordInputActivity.class);
        intent.putExtra(KEY_INPUT_TYPE, intputType);
        intent.putExtra(KEY_CONTENT_FIRST, contnetFirst);
        intent.putExtra(KEY_CONTENT_SECOND, contentSecond);
        context.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        inputType = getIntent().getIntExtra(KEY_INPUT_TYPE, TYPE_CHIEF_COMPLAINT);
        // Bundle.getString with a default also returns "" when the stored value is null, so both
        // starting texts are non-null for the equals calls in onBackRequested.
        contentFirst = getIntent().getExtras().getString(KEY_CONTENT_FIRST, "");
        contentSecond = getIntent().getExtras().getString(KEY_CONTENT_SECOND, "");
    }

    @Override
    protected void initData() {

    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_record_input;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Order matters: bindTypeViews fills the fields with setText before any watcher exists.
        // The prefilled text therefore never runs the watcher logic, so the counters and canSave
        // are set directly instead.
        bindTypeViews();
        addTextWatchers();
    }

    /**
     * 根据输入类型不同，展示不同输入内容
     */
    private void bindTypeViews() {
        String title = "";
        String hintFirst = "";
        String hintSecond = "";
        // Each case sets canSave, the screen title, the hints, the field titles and maxLength;
        // TYPE_DOCTOR_CONCLUSION also hides the second section and leaves hintSecond empty.
        switch (inputType) {
            case TYPE_CHIEF_COMPLAINT:
                canSave = false;
                title = getString(R.string.chief_complaint_medical_history);
                hintFirst = "请输入主诉";
                hintSecond = "没有可以填写无";
                mInputFirstTitle.setText("主诉");
                mInputSecondTitle.setText("现病史");
                maxLength = 300;
                break;
            case TYPE_OLD_HISTORY:
                canSave = false;
                title = getString(R.string.old_medical_history);
                hintFirst = "没有可以填写无";
                mInputFirstTitle.setText("既往病史");
                mInputSecondTitle.setText("药物过敏史");
                maxLength = 300;
                hintSecond = "没有可以填写无";
                break;
            case TYPE_DOCTOR_CONCLUSION:
                canSave = true;
                title = getString(R.string.doctor_conclusion);
                hintFirst = "输入医嘱小结";
                mInputFirstTitle.setText("医嘱小结");
                maxLength = 300;
                mMInputSecondLayout.setVisibility(View.GONE);
                break;
        }
        // Prefills each field and puts the cursor at its end; the counter uses the untrimmed
        // starting length. For example, a 12-character text formats the counter with 12 and 300.
        if (!TextUtils.isEmpty(contentFirst)) {
            mEtInputFirst.setText(contentFirst);
            mEtInputFirst.setSelection(contentFirst.length());
            mShowNumFirst.setText(getString(R.string.task_description_number, contentFirst.length(), maxLength));
        } else {
            mShowNumFirst.setText(getString(R.string.task_description_number, 0, maxLength));
        }

        if (!TextUtils.isEmpty(contentSecond)) {
            mEtInputSecond.setText(contentSecond);
            mEtInputSecond.setSelection(contentSecond.length());
            mShowNumSecond.setText(getString(R.string.task_description_number, contentSecond.length(), maxLength));
        } else {
            mShowNumSecond.setText(getString(R.string.task_description_number, 0, maxLength));
        }
        mEtInputFirst.setHint(hintFirst);
        mEtInputSecond.setHint(hintSecond);

        // Both fields get the same maxLength through the shared helper, which matches the second
        // number shown in the counters.
        EditTextFilters.setLengthAndCharsetFilter(mEtInputFirst, maxLength);
        EditTextFilters.setLengthAndCharsetFilter(mEtInputSecond, maxLength);

        dialog = new TitleBarBuilder(this);
        // Builds the title bar with the screen title and a save text. The left click goes through
        // the unsaved-changes check, and the right click submits only while canSave is true. The
        // right text starts with one color resource for type 2 and the other resource for the
        // remaining types.
        dialog.setTitle(title).setRightText(getString(R.string.save))
                .setRightTextColor(inputType == 2 ? R.color.color_5670F0 : R.color.color_555670F0)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackRequested();
                    }
                }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSave)
                    submitResult();
            }
        }).build();

        // Sets the starting save state from the extras. Type 2 keeps canSave true, a type with
        // either starting text empty disables it, and with both texts present saving is enabled
        // and the right text is recolored.
        if (inputType == 2)
            dialog.build().rightTextView.setTextColor(getResources().getColor(R.color.color_5670F0));
        else if (TextUtils.isEmpty(contentFirst) || TextUtils.isEmpty(contentSecond))
            canSave = false;
        else {
            canSave = true;
            dialog.build().rightTextView.setTextColor(getResources().getColor(R.color.color_5670F0));
        }

    }

    /**
     * Compares the current trimmed texts with the starting ones, so a change only in leading or
     * trailing spaces counts as no change. A starting "abc" with a current "abc " finishes at
     * once, while any other difference opens the discard dialog. TYPE_DOCTOR_CONCLUSION compares
     * only the first field, and for an unknown type neither branch runs, so the screen stays open.
     */
    private void onBackRequested() {
        String resultContentFirst = mEtInputFirst.getText().toString().trim();
        String resultContnetSecond = mEtInputSecond.getText().toString().trim();
        switch (inputType) {
            case TYPE_CHIEF_COMPLAINT:
            case TYPE_OLD_HISTORY:
                if (contentFirst.equals(resultContentFirst) && contentSecond.equals(resultContnetSecond))
                    finish();
                else showDiscardDialog();
                break;
            case TYPE_DOCTOR_CONCLUSION:
                if (contentFirst.equals(resultContentFirst)) {
                    finish();
                } else showDiscardDialog();
                break;
        }
    }

    /**
     * Validates per type, showing a toast and returning at the first empty trimmed field;
     * TYPE_DOCTOR_CONCLUSION has no checks, so an empty summary is returned as is.
     */
    private void submitResult() {
        String resultContentFirst = mEtInputFirst.getText().toString().trim();
        String resultContnetSecond = mEtInputSecond.getText().toString().trim();
        switch (inputType) {
            case TYPE_CHIEF_COMPLAINT:
                if (TextUtils.isEmpty(resultContentFirst)) {
                    showToast("请填写主诉");
                    return;
                }
                if (TextUtils.isEmpty(resultContnetSecond)) {
                    showToast("请填写现病史");
                    return;
                }
                break;
            case TYPE_OLD_HISTORY:
                if (TextUtils.isEmpty(resultContentFirst)) {
                    showToast("请填写既往病史");
                    return;
                }
                if (TextUtils.isEmpty(resultContnetSecond)) {
                    showToast("请填写药物过敏史");
                    return;
                }
                break;
            case TYPE_DOCTOR_CONCLUSION:
                break;
        }
        // Returns the type with both trimmed texts under the result keys, then closes the screen;
        // the second text is sent even when its section is hidden.
        Intent intent = new Intent();
        intent.putExtra(KEY_INPUT_TYPE, inputType);
        intent.putExtra(KEY_RESULT_CONTENT_FIRST, mEtInputFirst.getText().toString().trim());
        intent.putExtra(KEY_RESULT_CONTENT_SECOND, mEtInputSecond.getText().toString().trim());
        setResult(201, intent);
        finish();
    }

    /**
     * Both watchers follow one rule. For types 0 and 1, onTextChanged recomputes canSave and the
     * save text color from both fields, and afterTextChanged refreshes that field's counter with
     * its trimmed length.
     */
    private void addTextWatchers() {
        mEtInputFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads both EditTexts rather than s, because saving needs both fields filled
                // whichever one changed; for type 2 nothing here runs, so canSave keeps its
                // earlier value.
                if (inputType == TYPE_CHIEF_COMPLAINT || inputType == TYPE_OLD_HISTORY)
                    if (mEtInputFirst.getText().toString().trim().length() > 0
                            && mEtInputSecond.getText().toString().trim().length() > 0) {
                        canSave = true;
                        dialog.build().rightTextView.setTextColor(getResources().getColor(R.color.color_5670F0));
                    } else {
                        canSave = false;
                        dialog.build().rightTextView.setTextColor(getResources().getColor(R.color.color_555670F0));
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so typing three spaces leaves the counter at 0 of
                // maxLength.
                mShowNumFirst.setText(getString(R.string.task_description_number,
                        s.toString().trim().length(), maxLength));
            }
        });
        mEtInputSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same check as the first watcher, so editing either field updates the save state.
                if (inputType == TYPE_CHIEF_COMPLAINT || inputType == TYPE_OLD_HISTORY)
                    if (mEtInputFirst.getText().toString().trim().length() > 0
                            && mEtInputSecond.getText().toString().trim().length() > 0) {
                        canSave = true;
                        dialog.build().rightTextView.setTextColor(getResources().getColor(R.color.color_5670F0));
                    } else {
                        canSave = false;
                        dialog.build().rightTextView.setTextColor(getResources().getColor(R.color.color_555670F0));
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mShowNumSecond.setText(getString(R.string.task_description_number,
                        s.toString().trim().length(), maxLength));
            }
        });

    }

    /**
     * Clearing through setText fires the watchers above, which reset that counter to 0 and, for
     * types 0 and 1, disable saving.
     */
    @OnClick({R.id.tv_medical_record_input_clear_first, R.id.tv_medical_record_input_clear_second})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_medical_record_input_clear_first:
                mEtInputFirst.setText("");
                break;
            case R.id.tv_medical_record_input_clear_second:
                mEtInputSecond.setText("");
                break;
        }
    }

    /**
     * Asks before leaving with edits. The first button only dismisses the dialog and keeps the
     * screen open, and the second dismisses it and finishes without setting a result.
     */
    private void showDiscardDialog() {
        final NormalDialog alertDialog = new NormalDialog(context);
        alertDialog.isTitleShow(false)
                .content("放弃保存吗？")
                .cornerRadius(5.0F)
                .btnText(new String[]{getString(R.string.cancel), getString(R.string.confirm)})
                .btnTextColor(new int[]{Color.WHITE, ResourceHelper.getColor(context, R.color.color_007AFF)}).show();
        alertDialog.setOnBtnClickL(new OnBtnClickL[]{
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        alertDialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        alertDialog.dismiss();
                        finish();
                    }
                }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same unsaved-changes check as the title bar's left button
        // instead of the superclass handler; other keys keep the default behavior.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackRequested();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
