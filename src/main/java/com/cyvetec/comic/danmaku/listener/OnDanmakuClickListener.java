/*
 * Callback invoked with the danmaku that was clicked.
 */
package com.cyvetec.comic.danmaku.listener;

import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;

public interface OnDanmakuClickListener {

    void onDanmakuClick(IDanmaku danmaku);
}
