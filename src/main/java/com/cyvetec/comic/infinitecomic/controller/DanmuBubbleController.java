/*
 * On creation, asks the shared DanmuBubbleManager to refresh bubbles only when it has none, so
 * bubbles loaded earlier are kept as they are.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;

import com.cyvetec.danmu.bubble.DanmuBubbleManager;

public class DanmuBubbleController extends BaseComicDetailController {

    public DanmuBubbleController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (!DanmuBubbleManager.INSTANCE.hasBubbles()) {
            DanmuBubbleManager.INSTANCE.refreshBubbles();
        }
    }
}
