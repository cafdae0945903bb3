/*
 * Common base for the app's activities. onCreate wraps the subclass layout inside a shared base
 * layout, binds views, registers a connectivity receiver, sets up the status bar, forces portrait,
 * and then calls initBase, getIntentData, initPresenter, initData, the initView hooks and loadData in
 * that order before pushing itself onto ActivityStack. onDestroy undoes the stack entry, status bar and receiver. On API 26 with a
 * translucent or floating theme, orientation is reset through reflection and later orientation
 * requests are ignored. Opening activities and finishing apply zoom and slide transitions while
 * animationEnabled is true.
 */
package com.normeno.lib.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normeno.lib.R;
import com.normeno.lib.common.ActivityStack;
import com.normeno.lib.util.AppUtils;
import com.normeno.lib.util.Logger;
import com.normeno.lib.util.NetworkUtils;
import com.normeno.lib.widgets.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import timber.log.Timber;

/**
 * Activity 基类，公共层面实现通用方法
 */
public abstract class BaseCompatActivity extends SupportActivity {
    /**
     * Set to this in initBase, so it is null during anything that runs before initBase.
     */
    protected Context context;
    protected Context mContext;
    protected LoadingDialog loadingDialog;
    protected ImmersionBar immersionBar;
    /**
     * Set true in initBase. It gates the transitions in every openActivity variant and in finish.
     */
    protected boolean animationEnabled;

    //一个Activity一个刷新实例，子类直接访问
    public SmartRefreshLayout refreshLayout;

    /**
     * Set only after registerReceiver succeeds, so onDestroy unregisters only a receiver that was
     * registered.
     */
    private boolean networkRegistered;
    private NetworkChangeReceiver networkReceiver;
    private CompositeDisposable disposables = new CompositeDisposable();

    static {
        //允许从资源加载矢量图
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * 添加页面销毁时需要释放的订阅
     */
    public void addDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies only on API 26 exactly and only to translucent or floating themes. It runs
        // before super.onCreate, and the result is only logged.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O
                && isTranslucent()) {
            //Android 8.0 透明主题下重置 ActivityInfo.screenOrientation
            boolean result = fixOrientation();
            Logger.log("onCreate fixOrientation when Oreo, result = " + result);
        }
        super.onCreate(savedInstanceState);
        initPage(savedInstanceState);
    }

    /**
     * 通过解析 Activity 主题判断 是否设置透明
     *
     * @return 是否设置透明
     */
    private boolean isTranslucent() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the internal Window styleable array and calls
            // ActivityInfo.isTranslucentOrFloating through reflection. Any failure is caught and
            // yields false, which turns the API 26 workaround off. setRequestedOrientation calls
            // it on every request.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * @return 将 Activity 的 screenOrientation 重置为未指定，返回成功与否
     */
    private boolean fixOrientation() {
        try {
            // Writes SCREEN_ORIENTATION_UNSPECIFIED into Activity's private mActivityInfo. It
            // returns false if the field cannot be found or read.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Under the same API 26 translucent condition the request is dropped, including the
        // portrait request made in initPage.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O
                && isTranslucent()) {
            //Android 8.0 透明主题下不设置Activity方向
            Logger.log("avoid calling setRequestedOrientation when Oreo.");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * 页面初始化操作，该方法不需要子类手动调用
     */
    private void initPage(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind so the bound views exist. initBase
        // runs before the other hooks so context, loadingDialog and animationEnabled are
        // ready for them. The activity joins ActivityStack only after all setup steps return.
        setContentView(createContentView(getLayoutId()));

        ButterKnife.bind(this);

        registerNetworkReceiver();
        initImmersionBar();
        // Every subclass is forced to portrait unless the API 26 translucent case drops the
        // request.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initBase();
        getIntentData();
        initPresenter();
        initData();
        initView(savedInstanceState);
        initViews(savedInstanceState);
        init(savedInstanceState);
        initRxBus(savedInstanceState);
        initListener();
        loadData();
        ActivityStack.getInstance().push(this);
    }

    @Override
    public FragmentAnimator n() {
        return new DefaultVerticalAnimator();
    }

    /**
     * 触摸其他区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts once per gesture, on ACTION_DOWN. The event is still dispatched normally, so the
        // touch is not consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hideKeyboardOnTouchOutside(event, getCurrentFocus(), this);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 将子类布局填充进基础布局的内容容器
     */
    private View createContentView(int layoutId) {
        // The base layout is inflated as the root. The subclass layout is then attached into
        // base_activity_content, so its root layout params resolve against that container.
        View baseActivity = LayoutInflater.from(this).inflate(R.layout.base_activity, null);
        ViewGroup containerView = (ViewGroup) baseActivity.findViewById(R.id.base_activity_content);
        LayoutInflater.from(this).inflate(layoutId, containerView, true);
        return baseActivity;
    }

    private void registerNetworkReceiver() {
        // Listens for CONNECTIVITY_ACTION for the activity's whole lifetime and forwards each
        // change to onNetworkChanged.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
        networkRegistered = true;
    }

    @Override
    protected void onDestroy() {
        // Cleanup follows super.onDestroy: subscriptions, then the stack entry, then the status
        // bar, then the receiver.
        super.onDestroy();
        disposables.dispose();
        ActivityStack.getInstance().removeActivity(this);
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        if (networkRegistered) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * 初始化沉浸式状态栏，由子类决定是否重写
     */
    protected void initImmersionBar() {
        try {
            if (useImmersionBar()) {
                // With useImmersionBar false, immersionBar stays null and onDestroy skips destroy.
                // Any Throwable in setup is caught so onCreate continues.
                immersionBar = ImmersionBar.with(this);
                //设置状态栏颜色及深色字体
                immersionBar.statusBarColor(R.color.white)
                        .statusBarDarkFont(true, 0.2f)
                        .fitsSystemWindows(true)
                        .init();
            }
        } catch (Throwable e) {
            Timber.tag("CATCH_ERROR").e(e.toString());
        }
    }

    public ImmersionBar getImmersionBar() {
        return immersionBar;
    }

    protected void initBase() {
        this.context = this;
        this.mContext = this;
        // showLoadingDialog dereferences this without a null check, so it needs initBase to have
        // run first.
        this.loadingDialog = new LoadingDialog(this);
        this.animationEnabled = true;
    }

    /**
     * 传入当前Activity使用的一个刷新实例
     */
    protected void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 显示 Loading 对话框
     *
     * @param msg 对话框内部提示内容
     */
    protected void showLoadingDialog(String msg) {
        // The single dialog instance is reused. A showing dialog is dismissed before its message
        // changes and it is shown again.
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    /**
     * 关闭 Loading 对话框
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 封装子类业务对View控制行为API
     */
    public void openActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
        if (animationEnabled) {
            overridePendingTransition(R.anim.activity_start_zoom_in,
                    R.anim.activity_start_zoom_out);
        }
    }

    public void openActivity(Class<?> clazz, Intent intent) {
        // Retargets the caller's intent in place, keeping its extras and flags.
        intent.setClass(this, clazz);
        startActivity(intent);
        if (animationEnabled) {
            overridePendingTransition(R.anim.activity_start_zoom_in,
                    R.anim.activity_start_zoom_out);
        }
    }

    public void openActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (animationEnabled) {
            overridePendingTransition(R.anim.activity_start_zoom_in,
                    R.anim.activity_start_zoom_out);
        }
    }

    public void openActivityForResult(Class<?> activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        if (animationEnabled) {
            // The transition is overridden right after the start call so it applies to this
            // launch.
            overridePendingTransition(R.anim.activity_start_zoom_in,
                    R.anim.activity_start_zoom_out);
        }
    }

    @Override
    public void finish() {
        // The exit transition applies only while animationEnabled is true, so a subclass can turn
        // it off with setAnimationEnabled(false).
        super.finish();
        if (animationEnabled) {
            overridePendingTransition(R.anim.activity_finish_trans_in,
                    R.anim.activity_finish_trans_out);
        }
    }

    protected boolean hideKeyboard() {
        InputMethodManager manager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns false when there is no InputMethodManager or no focused view. Otherwise it
        // returns the result of hideSoftInputFromWindow.
        if (manager != null && getCurrentFocus() != null)
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        else return false;
    }

    protected boolean isAnimationEnabled() {
        return animationEnabled;
    }

    protected void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every call. setToDefaults sets fontScale to 1,
        // so text sizes ignore the system font scale.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 读取 Intent 传入的数据
     */
    protected void getIntentData() {
    }

    /**
     * 创建 Presenter，由 MVP 子类实现
     */
    protected void initPresenter() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 加载页面数据，在各初始化步骤之后调用
     */
    protected void loadData() {
    }

    /**
     * 网络变化情况回调
     */
    protected void onNetworkChanged(boolean isConnected) {
    }

    /**
     * 默认子类使用沉浸式状态栏
     * false 则不使用沉浸式状态栏
     *
     * @return 是否使用沉浸式状态栏
     */
    protected boolean useImmersionBar() {
        // Returning true makes initImmersionBar set a white status bar with dark icons.
        return needsToolbar() && useDefaultSetup();
    }

    /**
     * 初始化子类业务View（initView、initViews、init 依次调用，子类按需重写）
     */
    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void init(Bundle savedInstanceState) {
    }

    /**
     * 注册 RxBus 事件
     */
    protected void initRxBus(Bundle savedInstanceState) {
    }

    /**
     * 设置控件监听
     */
    protected void initListener() {
    }

    /**
     * 页面是否需要标题栏及默认的状态栏设置（启动页、聊天页不需要）
     */
    protected boolean needsToolbar() {
        return true;
    }

    protected boolean useDefaultSetup() {
        return true;
    }

    /**
     * 页面可见性变化：onStart 时为 true，onStop 时为 false
     */
    protected void onVisibilityChanged(boolean visibility) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        onVisibilityChanged(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        onVisibilityChanged(false);
    }

    /**
     * 返回键处理，子类可重写
     */
    public void handleBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * 广告页结束
     */
    public void onAdFinished() {
    }

    /**
     * 显示或关闭加载框
     */
    protected void setLoadingState(boolean loading) {
        if (loading) {
            showLoadingDialog(getString(R.string.loading));
        } else {
            dismissLoadingDialog();
        }
    }

    protected abstract int getLayoutId();


    /**
     * As an inner class it calls this activity's onNetworkChanged, checking connectivity through
     * NetworkUtils on every broadcast.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null)
                onNetworkChanged(NetworkUtils.isConnected(context));
        }
    }
}
