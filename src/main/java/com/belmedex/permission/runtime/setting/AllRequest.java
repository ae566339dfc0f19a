package com.belmedex.permission.runtime.setting;

import com.belmedex.permission.source.Source;

/**
 * Opens the settings page through the wrapped source, passing the request code through unchanged.
 */
public class AllRequest implements SettingRequest {

    private Source source;

    public AllRequest(Source source) {
        this.source = source;
    }

    @Override
    public void openSetting(int requestCode) {
        new SettingPage(source).start(requestCode);
    }
}
