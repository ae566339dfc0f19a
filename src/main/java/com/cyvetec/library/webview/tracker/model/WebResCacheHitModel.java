/*
 * Tracking event model holding the URL of a resource served from local cache, reported under the
 * event name WebPreloadHitLocalCache.
 */
package com.cyvetec.library.webview.tracker.model;

import com.cyvetec.library.tracker.api.BaseTrackModel;

/**
 * Web预加载文件命中缓存
 */
public class WebResCacheHitModel extends BaseTrackModel {

    private String url;

    public WebResCacheHitModel(String url) {
        super("WebPreloadHitLocalCache");
        this.url = url;
    }
}
