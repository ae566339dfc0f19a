/*
 * Activity that turns swipe-back and swipe-forward on or off together in response to EventBus
 * events, with swipe-back on and swipe-forward off by default.
 */
package com.cyvetec.library.businessbase.ui;

import com.cyvetec.library.businessbase.event.GestureBaseEvent;
import com.cyvetec.library.businessbase.event.GestureEnableEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手势滑动事件基类
 */

public class GestureBaseActivity extends StatBaseActivity {

    @Subscribe
    public void disallowIntercept(GestureBaseEvent event) {
        // Runs on the posting thread; a disallow-intercept event turns both gestures off, and one
        // carrying false turns them back on.
        if (event != null) {
            boolean disallowIntercept = event.getDisallowIntercept();
            setSwipeBackEnable(!disallowIntercept);
            setSwipeForwardEnable(!disallowIntercept);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEnableEvent(GestureEnableEvent event) {
        setSwipeBackEnable(event.getEnabled());
        setSwipeForwardEnable(event.getEnabled());
    }

    @Override
    protected boolean isSwipeBackEnable() {
        return true;
    }

    @Override
    protected boolean isSwipeForwardEnable() {
        return false;
    }
}
