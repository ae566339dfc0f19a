/*
 * Callback invoked with a danmaku when it is displayed.
 */
package com.cyvetec.comic.danmaku.listener;

import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;

public interface OnDanmakuDisplayListener {

    void onDanmakuDisplay(IDanmaku danmaku);
}
