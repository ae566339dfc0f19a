/*
 * Routed provider for tracking video danmaku, whose chainable setters for autoplay, comic, page
 * and source are configured before track() is called.
 */
package com.cyvetec.client.library.danmakuapi.tracker;

import com.cyvetec.android.arouter.facade.template.IProvider;

public interface VideoDanmakuTrackInterface extends IProvider {
    VideoDanmakuTrackInterface setAutoPlay(boolean flag);

    VideoDanmakuTrackInterface setComicId(String comicId);

    void track();

    void setFullScreen(boolean fullScreen);

    VideoDanmakuTrackInterface setPageId(String pageId);

    VideoDanmakuTrackInterface setSource(String source);

    void reset();
}
