/*
 * Callback with two hooks: an action code plus progress, and a danmaku view model.
 */
package com.cyvetec.comic.danmaku.listener;

import com.cyvetec.comic.danmaku.data.DanmakuViewModel;

public interface OnDanmakuActionListener {

    void onAction(int action, int progress);


    void onDanmakuAction(DanmakuViewModel viewModel);
}
