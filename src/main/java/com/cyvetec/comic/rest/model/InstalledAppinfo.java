/*
 * Plain holder for one installed app's package name, label, last update time, version code and
 * version name, with getters, setters and a debug dump.
 */
package com.cyvetec.comic.rest.model;

import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.net.model.BaseModel;

/**
 * 手机软件信息
 */
public class InstalledAppinfo extends BaseModel {
    private String package_name; //包名
    private String app_name; //软件名
    private long last_update_time; //更新时间
    private int version_code; //版本号
    private String app_version;//版本名

    public String getPackageName() {
        return package_name;
    }

    public void setPackageName(String package_name) {
        this.package_name = package_name;
    }

    public String getAppName() {
        return app_name;
    }

    public void setAppName(String appName) {
        this.app_name = appName;
    }

    public long getLastUpdateTime() {
        return last_update_time;
    }

    public void setLastUpdateTime(long last_update_time) {
        this.last_update_time = last_update_time;
    }

    public int getVersionCode() {
        return version_code;
    }

    public void setVersionCode(int version_code) {
        this.version_code = version_code;
    }

    public String getVersionName() {
        return app_version;
    }

    public void setVersionName(String app_version) {
        this.app_version = app_version;
    }

    /**
     * Prints each field on its own line between two marker lines through LogUtil.logWithTag. The
     * labels use the camelCase accessor names while the values come from the snake_case fields, so
     * the versionName line shows app_version.
     */
    public void log() {
        LogUtil.logWithTag(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        LogUtil.logWithTag("packageName :    " + package_name);
        LogUtil.logWithTag("appName :        " + app_name);
        LogUtil.logWithTag("lastUpdateTime : " + last_update_time);
        LogUtil.logWithTag("versionCode :    " + version_code);
        LogUtil.logWithTag("versionName :    " + app_version);
        LogUtil.logWithTag("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

    }

}
