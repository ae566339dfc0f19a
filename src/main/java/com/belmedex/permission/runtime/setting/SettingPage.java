package com.belmedex.permission.runtime.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.belmedex.permission.source.Source;

/**
 * 应用详情设置页，用户在其中手动开启权限
 */
public class SettingPage {

    private final Source source;

    public SettingPage(Source source) {
        this.source = source;
    }

    /**
     * requestCode matters only for hosts that support startActivityForResult. Others open the page
     * and get no result.
     */
    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", source.getPackageName(), null));
        try {
            source.startActivityForResult(intent, requestCode);
        } catch (UnsupportedOperationException e) {
            source.startActivity(intent);
        }
    }
}
