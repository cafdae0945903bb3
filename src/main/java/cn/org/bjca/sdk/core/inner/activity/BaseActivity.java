/*
 * Base activity that builds the action bar from subclass layout ids, checks permissions on every
 * resume and reuses one toast. initActionbar prefers the layout from getCustomActionViewId. When
 * that id is 0, setDefaultActionBar styles getActionBarViewId's layout from the global
 * ActionbarBean. The permission screen is started with request code 101, and a result code of 1
 * from it finishes this activity. onStop closes any loading dialog.
 */
package cn.org.bjca.sdk.core.inner.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.permission.PermissionActivity;
import cn.org.bjca.sdk.core.permission.PermissionChecker;
import cn.org.bjca.sdk.core.utils.DialogUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set at construction and again in onCreate to the runtime subclass's simple name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Fallback status bar colour, parsed with Color.parseColor wherever no other colour applies.
     */
    private String defaultStatusBarColor = "#333333";

    protected Toast mToast;
    /**
     * 判断有没有获取手机权限
     */
    private PermissionChecker mPermissionsChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        // Every screen built on this class clears the global user pin when it is created.
        GlobalValue.getInstance().setUserPin(null);
        mPermissionsChecker = new PermissionChecker(this);
    }

    /**
     * 预留个默认的actionbar
     */
    protected void initActionbar() {
        ActionBar actionBar = null;
        try {
            //获取到系统自带的actionBar
            actionBar = getSupportActionBar();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (actionBar == null) {
            return;
        }

        final Window window = getWindow();
        int customActionViewId = getCustomActionViewId();

        if (customActionViewId != 0) {
            //使用自定义布局控制actionbar
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // Inflated with a null parent; the MATCH_PARENT params passed to setCustomView give it
            // its size.
            View view = getLayoutInflater().inflate(customActionViewId, null);
            //设置actionbar自适应父view对象
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            // Elevation and status bar colour need API 21, so older devices skip this block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionBar.setElevation(0);
                //设置状态栏颜色
                Drawable drawable = view.getBackground();
                if (drawable instanceof ColorDrawable) {
                    window.setStatusBarColor(((ColorDrawable) drawable).getColor());
                } else {
                    window.setStatusBarColor(Color.parseColor(defaultStatusBarColor));
                }
            }

            actionBar.setCustomView(view, layoutParams);
            Object parent = view.getParent();

            if (parent instanceof Toolbar) {
                // 设置标题距离屏幕左侧边距为0
                ((Toolbar) parent).setContentInsetsAbsolute(0, 0);
            }
        } else {
            setDefaultActionBar(actionBar);
        }
    }

    /**
     * @description: 设置默认系统actionbar
     * @param: actionBar
     * @return:
     */
    protected void setDefaultActionBar(ActionBar actionBar) {
        int actionBarViewId = getActionBarViewId();
        final Window window = getWindow();

        // When the subclass returns 0 here as well, the action bar is left untouched.
        if (actionBarViewId != 0) {

            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

            View view = getLayoutInflater().inflate(actionBarViewId, null);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams
                    .MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

            //Actionbar自定义样式参数设置
            ActionbarBean actionbarBean = GlobalValue.getInstance().getActionBarBean();
            // Each ActionbarBean field is applied only when it is set: non-empty strings for
            // colours and title, non-zero for the back icon. The back icon goes both to the
            // layout's ImageView and to the action bar itself.
            if (actionbarBean != null) {
                if (!TextUtils.isEmpty(actionbarBean.getActionBarColor())) {
                    // Color.parseColor throws on a string it cannot parse, so the colour strings
                    // must be in a form such as "#333333".
                    view.setBackgroundColor(Color.parseColor(actionbarBean.getActionBarColor()));
                }
                if (!TextUtils.isEmpty(actionbarBean.getTitle())) {
                    ((TextView) view.findViewById(getTitleViewId())).setText(actionbarBean.getTitle());
                }
                if (!TextUtils.isEmpty(actionbarBean.getTitleColor())) {
                    ((TextView) view.findViewById(getTitleViewId())).setTextColor(Color.parseColor(actionbarBean.getTitleColor()));
                }
                if (actionbarBean.getBackIcon() != 0) {
                    ((ImageView) view.findViewById(getActionBarBackViewId())).setImageResource(actionbarBean.getBackIcon());
                }
                if (actionbarBean.getBackIcon() != 0) {
                    actionBar.setHomeAsUpIndicator(actionbarBean.getBackIcon());
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionBar.setElevation(0);
                // The bean's status bar colour wins; with no bean or an empty value, the default
                // is used.
                if (actionbarBean != null && !TextUtils.isEmpty(actionbarBean.getStatusBarColor())) {
                    window.setStatusBarColor(Color.parseColor(actionbarBean.getStatusBarColor()));
                } else {
                    window.setStatusBarColor(Color.parseColor(defaultStatusBarColor));
                }
            }

            actionBar.setCustomView(view, layoutParams);
            Object parent = view.getParent();

            if (parent instanceof Toolbar) {
                // 设置标题距离屏幕左侧边距为0
                ((Toolbar) parent).setContentInsetsAbsolute(0, 0);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 matches the request code in startPermissionsActivity, and result code 1 from
        // PermissionActivity closes this screen.
        if (requestCode == 101 && resultCode == 1) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from PermissionActivity repeats the check.
        checkPermission();
    }

    /**
     * 启动权限页面
     */
    private void startPermissionsActivity() {
        PermissionActivity.startForResult(this, 101, PermissionChecker.permissions);
    }


    /**
     * 检查权限
     */
    public void checkPermission() {
        // Opens the permission screen if even one entry of PermissionChecker.permissions is
        // missing.
        if (mPermissionsChecker.lacksAnyPermission(PermissionChecker.permissions)) {
            startPermissionsActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any loading dialog from DialogUtils is closed when the screen stops.
        DialogUtils.closeLoading();
    }


    @Override
    public void finish() {
        super.finish();
    }

    protected void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        // Empty messages are ignored. One Toast is created lazily and reused, so later calls only
        // change its text instead of creating new toasts.
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.setText(msg);

        mToast.show();
    }

    /**
     * @return 返回0，则使用默认的actionbar；否则，为自定义的布局文件
     */
    protected abstract int getCustomActionViewId();

    /**
     * Layout for the default action bar; a value of 0 leaves the bar as it is.
     */
    protected abstract int getActionBarViewId();

    /**
     * Id of a TextView inside getActionBarViewId's layout, which receives the bean's title and
     * title colour.
     */
    protected abstract int getTitleViewId();

    /**
     * Id of an ImageView inside that layout, which receives the bean's back icon.
     */
    protected abstract int getActionBarBackViewId();

}
