/*
 * Host hooks for the loaders: Android context, ball view, permission to show it, danmu taps.
 */
package com.cyvetec.danmu;

import android.content.Context;
import android.view.View;

import com.cyvetec.danmu.model.Danmu;

/**
 * IDanmuContext
 * 弹幕环境
 */

public interface IDanmuContext {

    Context getContext();

    void onDanmuClick(Danmu danmu);

    View getBallView();

    boolean canShowBall();
}
