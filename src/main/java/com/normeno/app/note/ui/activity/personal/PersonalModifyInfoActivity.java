/*
 * Edits one text field of the stored doctor profile, chosen by the integer extra under
 * MODIFY_TYPE_KEY: 0 for sitting notes, 1 for specialties, 2 for introduction. setupViews picks
 * the title, hint, example and length cap for that type, prefills the editor and wires the title
 * bar's save button. A text watcher keeps the count display current as the user types. Saving goes
 * through the presenter, whose success callback sets result 1001 and finishes so that the caller
 * reloads.
 */
package com.normeno.app.note.ui.activity.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.normeno.app.note.R;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.personal.contract.ExtraInfoContract;
import com.normeno.app.note.personal.DoctorInfoEditPresenter;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.utils.EditTextFilters;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.widgets.titlebar.TitleBar;

/**
 * 个人信息更新
 */
public class PersonalModifyInfoActivity extends BaseMVPCompatActivity<DoctorInfoEditPresenter> implements ExtraInfoContract.View {

  public static final String MODIFY_TYPE_KEY = "modify_type";
  @BindView(R.id.et_modify_info_description)
  EditText mDes;

  @BindView(R.id.tv_modify_info_show_num)
  TextView mTextNum;

  @BindView(R.id.tv_modify_info_show_example)
  TextView mExample;

  /**
   * setupViews switches on this value, so it has to be read from the intent before initView runs.
   * A missing extra defaults to 0, the sitting-notes case.
   */
  private int modifyType;
  /**
   * Set per type to 70, 500 or 1000 and used both by the input filter and by the count display; an
   * unknown type leaves it at 0.
   */
  private int maxLength;
  private UserInfoBean userInfo;
  /**
   * Used to skip the server call when the trimmed input equals the stored text. It becomes null
   * when the stored field is null, which the isEmpty checks tolerate.
   */
  String originalText = "";

  @NonNull
  @Override
  public BasePresenter createPresenter() {
    return DoctorInfoEditPresenter.create();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_personal_modify_info;
  }

  @Override
  protected void initPresenter() {
    super.initPresenter();
    modifyType = getIntent().getIntExtra(MODIFY_TYPE_KEY, 0);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    setupViews();
    addTextWatcher();
  }

  private void addTextWatcher() {
    mDes.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The count uses the trimmed length, so with "ab " typed and a cap of 70 the format
        // receives 2 and 70 even though the field holds three characters.
        mTextNum.setText(getString(R.string.task_description_number, s.toString().trim().length(), maxLength));
      }
    });
  }

  private void setupViews() {
    userInfo = AppPreferences.getInstance().getUserInfo();
    String titleText = "";
    String hint = "";
    switch (modifyType) {
      case 0:
        titleText = getString(R.string.personal_info_sitting_note_title);
        hint = "请输入坐诊说明";
        maxLength = 70;
        mExample.setText(getString(R.string.personal_modify_info_sitting_note_eg));
        originalText = userInfo.getDoctorSittingNotes();
        break;
      case 1:
        titleText = getString(R.string.personal_info_good_title);
        hint = "请描述您的擅长";
        maxLength = 500;
        mExample.setText(getString(R.string.personal_modify_info_good_eg));
        originalText = userInfo.getDoctorGoodAt();
        break;
      case 2:
        titleText = getString(R.string.personal_info_introduction_title);
        hint = "请描述您的简介";
        maxLength = 1000;
        mExample.setText(getString(R.string.personal_modify_info_introduction_eg));
        originalText = userInfo.getDoctorIntroduction();
        break;
      default:
        break;
    }
    if (!TextUtils.isEmpty(originalText)) {
      mDes.setText(originalText);
      // The watcher is attached only after this, so the initial count is set by hand, and unlike
      // the watcher it counts the untrimmed length.
      mDes.setSelection(originalText.length());
      mTextNum.setText(getString(R.string.task_description_number, originalText.length(), maxLength));
    }else{
      mTextNum.setText(getString(R.string.task_description_number, 0, maxLength));
    }
    mDes.setHint(hint);
    // Applies EditTextFilters' length and charset filter with the cap chosen in the switch above.
    EditTextFilters.setLengthAndCharsetFilter(mDes,maxLength);
    new TitleBar.TitleBarBuilder(this)
        .setTitle(titleText)
        .setRightText(getString(R.string.save))
        .setRightClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            saveContent();
          }
        })
        .build();
  }

  private void saveContent() {

    String modifyContent = mDes.getText().toString().trim();

    // Whitespace-only input trims to empty and is rejected with a toast.
    if (TextUtils.isEmpty(modifyContent)) {
      showToast("请填写内容");
      return;
    }
    if (!TextUtils.isEmpty(originalText)) {
      // Unchanged text finishes without calling setResult, so the caller gets no 1001 and does not
      // reload; only a presenter save reaches showSuccess.
      if (originalText.equals(modifyContent)) {
        showToast("保存成功");
        finish();
      } else {
        presenter.saveDoctorInfo(userInfo,modifyType,modifyContent);
      }
    } else {
      presenter.saveDoctorInfo(userInfo,modifyType,modifyContent);
    }
  }

  @Override
  protected void initData() {

  }

  @Override
  public void onEmptyHook() {

  }

  @Override
  public void showSuccess() {
    showToast("保存成功");
    // PersonalInfoActivity checks for this code together with request code 1000 before it reloads
    // the profile.
    setResult(1001);
    finish();
  }
}
