/*
 * Lists every ApiUrl.Envir value as a row and marks the one whose name equals the stored
 * environment string. Tapping a row stores that value through ApiUrl.setEnvir, shows a restart
 * hint and closes the screen.
 */
package com.normeno.app.note.ui.activity.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normeno.app.note.R;
import com.normeno.app.note.api.ApiUrl;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.activity.BaseCompatActivity;
import com.normeno.lib.util.ToastUtils;
import com.normeno.lib.widgets.titlebar.TitleBar;

/**
 * 切换接口环境（非生产包）：选中的环境由 ApiUrl.setEnvir 保存，重启应用后生效
 */
public class ChangeEnvirActivity extends BaseCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_envir;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.personal_change_envir_title)).build();
        LinearLayout llEnvirList = findViewById(R.id.ll_envir_list);
        String current = AppPreferences.getInstance().getEnvironment();
        for (final ApiUrl.Envir envir : ApiUrl.Envir.values()) {
            // Inflated with the list as parent but not attached, so the row gets that parent's
            // layout params and is added by addView below.
            View row = LayoutInflater.from(this).inflate(R.layout.item_simple_selector_1line, llEnvirList, false);
            TextView item = row.findViewById(R.id.tv_content);
            item.setText(envir.name());
            row.findViewById(R.id.iv_select_status)
                    .setVisibility(envir.name().equals(current) ? View.VISIBLE : View.INVISIBLE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // envir is final, so each click listener captures the value from its own
                    // iteration.
                    ApiUrl.setEnvir(envir);
                    ToastUtils.showShort(getString(R.string.personal_change_envir_restart));
                    finish();
                }
            });
            llEnvirList.addView(row);
        }
    }
}
