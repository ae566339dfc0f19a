/*
 * Base for the search screens: each subclass reports a page type, and the base turns it into a
 * tracking page id on every resume and whenever a SearchDataChangeEvent carries a keyword change.
 * It also adapts the soft-keyboard helper's visibility callback into the two abstract hooks
 * onKeyboardShown and onKeyboardHidden.
 */
package com.cyvetec.search.view;

import android.os.Bundle;
import android.view.View;

import com.cyvetec.library.businessbase.mvp.BaseMvpActivity;
import com.cyvetec.library.businessbase.track.TrackRouterManger;
import com.cyvetec.search.refactor.event.SearchDataChangeEvent;
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SearchBaseActivity extends BaseMvpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageView();
    }

    public abstract int getPageType();

    /**
     * 上报页面埋点
     */
    public void trackPageView() {
        // Type 1 sets id 14, type 2 sets 1401 and type 3 sets 140101; any other value leaves the
        // current page id unchanged. The category and post screens both return 3, so they report
        // 140101.
        switch (getPageType()) {
            case 1:
                TrackRouterManger.getInstance().setCurrentById(14);
                break;
            case 2:
                TrackRouterManger.getInstance().setCurrentById(1401);
                break;
            case 3:
                TrackRouterManger.getInstance().setCurrentById(140101);
                break;
        }
    }


    /**
     * 设置软键盘监听器
     */
    protected void setupKeyboardListener(View view){
        KKSoftKeyboardHelper
                .addKeyboardVisibilityListener(this, new KKSoftKeyboardHelper.KeyboardVisibilityEventListener() {

                    @Override
                    public boolean onVisibilityChanged(boolean isOpen, int keyboardHeight) {
                        if (isOpen) {
                            onKeyboardShown(keyboardHeight);
                        } else {
                            onKeyboardHidden();
                        }

                        return false;
                    }
                });
    }

    /**
     * 软键盘显示时回调
     *
     * @param height 软键盘高度
     */
    public abstract void onKeyboardShown(int height);

    /**
     * 软键盘收起时回调
     */
    public abstract void onKeyboardHidden();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchDataChangeEvent event) {
        // Events without a data type are ignored, and only SEARCH_KEYWORD changes re-send the page
        // id. This method receives events only while the subclass is registered with EventBus.
        if (event == null || event.getDataType() == null) {
            return;
        }
        if (event.getDataType() == SearchDataChangeEvent.SearchDataType.SEARCH_KEYWORD) {
            trackPageView();
        }
    }
}
