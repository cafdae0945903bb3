/*
 * Opts out of status bar setup: useImmersionBar returns false, so immersionBar stays null.
 */
package com.normeno.lib.base.activity;

/**
 * <pre>
 *     desc   : 不使用沉浸式状态栏的Activity基类
 * </pre>
 */
public abstract class BaseThemeActivity extends BaseCompatActivity {
    @Override
    protected boolean useImmersionBar() {
        return false;
    }

}
