package com.belmedex.permission.runtime.setting;

/**
 * Entry point for sending the user to the app's settings page to grant permissions there.
 */
public interface SettingRequest {
    /**
     * 打开设置页，请在设置页进行授权。
     *
     * @param requestCode 请求码。
     */
    void openSetting(int requestCode);
}
