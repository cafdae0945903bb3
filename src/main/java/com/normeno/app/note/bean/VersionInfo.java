/*
 * Carries the details of an available app release as a Serializable bean with plain getters and
 * setters. It holds a download address, a size string, a display version, a numeric version code,
 * release text and a force flag.
 */
package com.normeno.app.note.bean;

import java.io.Serializable;

/**
 * 更新信息
 */
public class VersionInfo implements Serializable {

    private String appDownloadUrl;
    /**
     * The size is kept as preformatted text, so no numeric size is available from this bean.
     */
    private String appPackageSizeStr;
    private String appVersion;
    /**
     * The numeric form of the version, kept separately from the appVersion text. Nothing here
     * keeps the two consistent.
     */
    private int appVersionCode;
    private String appVersionDescription;
    /**
     * Reads false until set, so an instance built without this value does not force an update.
     */
    private boolean forceUpdate;

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppPackageSizeStr() {
        return appPackageSizeStr;
    }

    public void setAppPackageSizeStr(String appPackageSizeStr) {
        this.appPackageSizeStr = appPackageSizeStr;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionDescription() {
        return appVersionDescription;
    }

    public void setAppVersionDescription(String appVersionDescription) {
        this.appVersionDescription = appVersionDescription;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
