/*
 * Callback handed the view model of the danmaku hit by a touch down.
 */
package com.cyvetec.comic.danmaku;

import com.cyvetec.comic.danmaku.data.DanmakuViewModel;

interface OnDanmakuViewClickListener {
    void onDanmakuViewClick(DanmakuViewModel model);
}
