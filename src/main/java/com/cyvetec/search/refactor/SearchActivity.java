/*
 * Hosts the search screen and hands most of its behaviour to a SearchMainController. The
 * controller is built in onCreate, follows the activity lifecycle as an observer, and receives
 * keyboard, touch, back and gesture-back events. The activity also subscribes on EventBus and
 * writes a search-history record for each qualifying SearchHistoryAddEvent. On destroy it detaches
 * the controller, clears it and unregisters from EventBus.
 */
package com.cyvetec.search.refactor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.event.SearchHistoryAddEvent;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.StatusBarUtil;
import com.cyvetec.library.search.R;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.view.exposure.annotation.ViewExposure;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.librarysearch.ISearchService;
import com.cyvetec.search.abtest.SearchAbTest;
import com.cyvetec.search.refactor.controller.SearchMainController;
import com.cyvetec.search.refactor.tacker.SearchTracker;
import com.cyvetec.search.view.SearchBaseActivity;
import com.cyvetec.storage.db.sqlite.SearchCache;
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel;
import com.cyvetec.track.horadric.aop.TrackAspect;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@KKTrackPage(level = Level.LEVEL1, page = "SearchPage", note = "搜索页")
@ViewExposure
public class SearchActivity extends SearchBaseActivity {

    public static final String TAG = "SearchActivity";
    /**
     * Created in onCreate; every delegating callback checks it for null and falls back to default
     * behaviour where one exists.
     */
    private SearchMainController mainController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before search_root_view is looked up for the keyboard
        // listener below.
        setContentView(R.layout.activity_search);
        StatusBarUtil.setStatusBarMode(this, 0);
        ScreenUtils.setLayoutFullScreen(this, true);

        mainController = new SearchMainController(this);
        // The observer is removed again in onDestroy before clearControllers runs.
        getLifecycle().addObserver(mainController);

        super.setupKeyboardListener(ViewExposureAop.findExposureView(this, R.id.search_root_view, "com.cyvetec.search.refactor.SearchActivity : onCreate : (Landroid/os/Bundle;)V"));
        // Needed for handleSearHistoryEvent to receive events; paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);

        SearchTracker.INSTANCE.generateTag();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // prepareSearch runs on every resume and once more after teardown in onDestroy.
        ARouter.getInstance().navigation(ISearchService.class).prepareSearch();
    }

    @Override
    public void onKeyboardShown(int keyboardSize) {
        if (mainController != null) {
            // The size reported by the keyboard listener is passed straight to the controller's
            // tips display.
            mainController.showTips(keyboardSize);
        }
    }

    @Override
    public void onKeyboardHidden() {
        if (mainController != null) {
            mainController.hideTips();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.logTagged(TAG, " onDestroy ");
        if (mainController != null) {
            // Detached from the lifecycle first, so the controller gets no further lifecycle
            // callbacks after its controllers are cleared.
            getLifecycle().removeObserver(mainController);
            mainController.clearControllers();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        ARouter.getInstance().navigation(ISearchService.class).prepareSearch();
    }

    @Override
    public void onGestureBack(boolean startBack) {
        if (mainController != null) {
            // A gesture back is tracked as a cancel and only dismisses the history recommendation;
            // this method does not finish the activity.
            SearchTracker.INSTANCE.trackCancel();

            mainController.dismissHistoryRecommend();
        }
    }

    @Override
    public void onBackPressed() {
        // When the tracking hook returns true, the back press is consumed without any further
        // handling.
        if (TrackAspect.onBackPressedBefore()) return;
        // With a controller present, back does not call super, so the activity is not finished
        // here; the history recommendation is refreshed instead.
        if (mainController != null) {
            SearchTracker.INSTANCE.trackCancel();

            mainController.refreshHistoryRecommend();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mainController != null) {
            // The controller sees every touch and the focused view first; the event is still
            // dispatched normally and super's result is returned.
            mainController.handleTouch(ev, getCurrentFocus());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getPageType() {
        if (mainController != null) {
            return mainController.getInputState();
        }
        // Fallback page type used when no controller exists.
        return 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearHistoryEvent(SearchHistoryAddEvent event) {
        // Events without a topic, or arriving while the activity is finishing, are ignored.
        if (isFinishing() || event == null || event.getTopic() == null) {
            return;
        }

        if (event.shouldAddHistory()) {
            // While the search P1 experiment is enabled, this handler writes no history.
            if (SearchAbTest.INSTANCE.isSearchP1Enabled()) {
                return;
            }
            // A topic with an empty title produces no history record.
            if (event.getTopic() == null || TextUtils.isEmpty(event.getTopic().getTitle())) {
                return;
            }
            SearchHistoryInfoModel model = new SearchHistoryInfoModel();
            model.setSearchName(event.getTopic().getTitle());
            model.setTopicId(event.getTopic().getId());
            // The record is stamped with the time the event was handled, not a time carried by the
            // event.
            model.setTime(System.currentTimeMillis());

            SearchCache.Companion.saveOrUpdateAsync(model);
        }
    }
}
