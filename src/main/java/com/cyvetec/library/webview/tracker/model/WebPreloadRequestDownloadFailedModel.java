/*
 * Tracking event model that records the URL of a preload request whose download failed, under a
 * fixed event name.
 */
package com.cyvetec.library.webview.tracker.model;

import com.cyvetec.library.tracker.api.BaseTrackModel;

/**
 * Web预加载请求下载失败
 */
public class WebPreloadRequestDownloadFailedModel extends BaseTrackModel {

    public String url;

    public WebPreloadRequestDownloadFailedModel() {
        // Delegates with a null url so the event name is still set when no URL is known.
        this(null);
    }

    public WebPreloadRequestDownloadFailedModel(String url) {
        super("WebPreloadRequestDownloadFailed");
        this.url = url;
    }
}
