/*
 * Owns the search page's controllers: the constructor builds the data provider and result
 * presenter around one shared delegate, then creates each named controller through SearchFactory,
 * registers it on the activity lifecycle and keeps it in a name-keyed map. Controllers reach each
 * other and shared state only through that delegate, whose lookups go back to this map. The
 * activity also routes touch events here so that a drag ending outside the focused input hides the
 * keyboard.
 */
package com.cyvetec.search.refactor.controller;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.search.refactor.SearchDataProvider;
import com.cyvetec.search.refactor.factory.SearchFactory;
import com.cyvetec.search.refactor.presenter.SearchRltPresenter;
import com.cyvetec.search.view.SearchBaseActivity;

/**
 * Description：搜索中心控制器
 * 负责生命周期管理控制器的添加移除
 */
public class SearchMainController extends AbsSearchController {
    /**
     * Each getter reads this class's fields at call time, so getDataProvider and getRltPresenter
     * return null until the constructor has assigned them.
     */
    private final SearchDelegate delegate = new SearchDelegate() {
        @Override
        public SearchBaseActivity getActivity() {
            return activity;
        }

        @Override
        public SearchDataProvider getDataProvider() {
            return dataProvider;
        }

        @Override
        public <V extends View> V findView(int id) {
            return activity.getDelegate().findViewById(id);
        }

        @Override
        public SearchRltPresenter getRltPresenter() {
            return rltPresenter;
        }

        @Override
        public <C extends SearchBaseController> C findController(String name) {
            return getController(name);
        }
    };

    private SearchDataProvider dataProvider;
    private SearchRltPresenter rltPresenter;
    /**
     * Array order is the order controllers are created, registered as observers and put into the
     * map.
     */
    private String[] controllerNames = new String[]{
            "SearchHistoryRecommendController",
            "SearchTipsController",
            "SearchRltController",
            "SearchEditController",
            "SearchPostController",
            "SearchTrackController",
            "SearchPostLabelController",
            "SearchSugController",
            "SearchFragmentController"
    };

    private ArrayMap<String, SearchBaseController> controllers = new ArrayMap<>();

    public SearchMainController(SearchBaseActivity activity) {
        this.activity = activity;
        dataProvider = new SearchDataProvider(delegate);
        rltPresenter = new SearchRltPresenter(delegate);
        rltPresenter.attachView(this.activity);
        initControllers();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        LogUtil.logTagged("SearchRefactor ", " onCreate ");
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LogUtil.logTagged("SearchRefactor ", " onDestroy ");
        // Expects SearchTrackController to still be in the map; clearControllers empties it.
        SearchTrackController trackController = getController("SearchTrackController");
        trackController.clearReadComicData();
    }

    /**
     * Both this and dismissHistoryRecommend delegate to clearSearchInput, which clears the input
     * or finishes the activity depending on whether the home page is hidden.
     */
    public void refreshHistoryRecommend() {
        SearchHistoryRecommendController hController = getController("SearchHistoryRecommendController");
        if (hController == null) return;
        hController.clearSearchInput();
    }

    public void dismissHistoryRecommend() {
        SearchHistoryRecommendController hController = getController("SearchHistoryRecommendController");
        if (hController == null) return;
        hController.clearSearchInput();
    }

    public void clearControllers() {
        LogUtil.logTagged("SearchRefactor ", " clearLifecycle ");
        for (SearchBaseController controller : controllers.values()) {
            removeController(controller);
        }
        controllers.clear();
    }

    private void initControllers() {
        for (String name : controllerNames) {
            SearchBaseController controller = SearchFactory.createController(name, delegate);
            addController(controller);
            // A controller is stored under its name even when addController skipped it for being
            // null or disabled.
            controllers.put(name, controller);
        }
    }

    private <C extends SearchBaseController> C getController(String tag) {
        // Unchecked cast: an unknown name yields null, and assigning to the wrong controller type
        // fails at the call site.
        return (C) controllers.get(tag);
    }

    public void showTips(int offset) {
        SearchTipsController tController = getController("SearchTipsController");
        tController.showTips(dataProvider.getHistoryList());
        // Marks the provider as loading more and records offset, which handleTouch subtracts from
        // the screen size.
        dataProvider.setLoadingMore(true);
        dataProvider.setOffset(offset);
    }

    public void hideTips() {
        SearchTipsController tController = getController("SearchTipsController");
        dataProvider.setLoadingMore(false);
        // Resets the provider so handleTouch measures against the full screen again.
        dataProvider.setOffset(0);
    }

    /////////////////////////////////////////////////////////
    //  手势分发
    ////////////////////////////////////////////////////////
    private int lastAction = MotionEvent.ACTION_DOWN;

    public void handleTouch(MotionEvent ev, final View currentFocus) {
        // Acts only on an UP that directly follows a MOVE, that is, the end of a drag.
        if (lastAction == MotionEvent.ACTION_MOVE && ev.getAction() == MotionEvent.ACTION_UP) {
            final SearchRltController rltController = getController("SearchRltController");
            // Uses the larger screen dimension whatever the orientation: with 1920 and 1080 and
            // offset 600, max is 1320, so an UP at y 1500 is ignored.
            int max = Math.max(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth()) - dataProvider.getOffset();
            if (UIUtil.isTouchOutsideEditText(currentFocus, ev) && ev.getY() < max) {
                SearchEditController eController = getController("SearchEditController");
                if (eController != null) {
                    eController.hideKeyboard();
                }
            }
        }
        lastAction = ev.getAction();
    }

    public int getInputState() {
        // 1 when the keyword is null or empty, otherwise 2.
        return TextUtils.isEmpty(dataProvider.getKeyword()) ? 1
                : 2;
    }

    public String getInputText() {
        return dataProvider.getKeyword();
    }
}
