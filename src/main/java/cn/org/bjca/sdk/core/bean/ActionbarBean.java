/*
 * Plain holder for the style of the SDK screens' action bar, filled by the caller through setters
 * and read back through getters. Colors are stored as "#RRGGBB" strings, but nothing here checks
 * that format.
 */
package cn.org.bjca.sdk.core.bean;

/**
 * SDK界面ActionBar的样式：颜色为"#RRGGBB"形式的字符串，返回图标为资源id（0表示不设置）
 */
public class ActionbarBean {

    private String actionBarColor;

    private String title;

    private String titleColor;

    /**
     * An int defaults to 0, so a back icon that was never set reads as "not set".
     */
    private int backIcon;

    private String statusBarColor;

    public String getActionBarColor() {
        return actionBarColor;
    }

    public void setActionBarColor(String actionBarColor) {
        this.actionBarColor = actionBarColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public int getBackIcon() {
        return backIcon;
    }

    public void setBackIcon(int backIcon) {
        this.backIcon = backIcon;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }
}
