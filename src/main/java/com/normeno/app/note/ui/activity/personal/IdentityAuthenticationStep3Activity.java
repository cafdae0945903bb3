/*
 * Final confirmation screen of identity verification: the confirm button and the back action both
 * run the base back handling and then open MainActivity with an action extra of 1.
 */
package com.normeno.app.note.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.normeno.app.note.R;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.lib.base.activity.BaseCompatActivity;
import com.normeno.lib.widgets.roundview.RoundTextView;

public class IdentityAuthenticationStep3Activity extends BaseCompatActivity {



    @BindView(R.id.tv_confirm)
    RoundTextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate relies on the base class having set the layout by then.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_authentication_step_3;
    }

    @OnClick({R.id.tv_confirm})
    public void onViewClicked() {
        handleBackPressed();
    }

    @Override
    public void handleBackPressed() {
        // Base handling runs first and MainActivity starts after it, so confirm and back lead to
        // the same screen.
        super.handleBackPressed();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("action", 1);
        startActivity(intent);
    }
}
