/*
 * Shows a title bar, the app name and the installed version name read from the package info.
 */
package com.normeno.app.note.ui.activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.normeno.app.note.R;
import com.normeno.lib.base.activity.BaseCompatActivity;
import com.normeno.lib.util.AppUtils;
import com.normeno.lib.widgets.titlebar.TitleBar;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutUsActivity extends BaseCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.personal_about_us_title)).build();
        TextView tvAppName = findViewById(R.id.tv_about_app_name);
        TextView tvVersion = findViewById(R.id.tv_about_version);
        tvAppName.setText(getString(R.string.app_name));
        // The version name is read from the package info at runtime, so it follows the installed
        // build; it is inserted into the version format string.
        tvVersion.setText(getString(R.string.personal_about_version_x, AppUtils.getPackageInfo(this).versionName));
    }
}
