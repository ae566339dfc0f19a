/*
 * Callback invoked with a danmaku when it disappears.
 */
package com.cyvetec.comic.danmaku.listener;

import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;

public interface OnDanmakuDisappearListener {

    void onDanmakuDisappear(IDanmaku danmaku);
}
