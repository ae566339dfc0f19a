/*
 * Drives the main activity's screen logic as a group of feature controllers that share one
 * MainAccess instance. onCreate adds the feature controllers and the mode controller, forwards
 * onCreate to each, and subscribes to EventBus and unread changes. It then posts startFeatures so
 * each AbstractFeatureController's onFeatureShow runs in a later main-thread message. Lifecycle,
 * result and touch callbacks are fanned out to the controllers, new intents go only to the forward
 * and push controllers, and EventBus handlers route hybrid forward results, guide requests and
 * tab-change events.
 */
package com.cyvetec.main.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.cyvetec.comic.business.tracker.MainPageTracker;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.event.HomeTabChangeEvent;
import com.cyvetec.comic.event.HybridForwardEvent;
import com.cyvetec.comic.event.guide.ShowGuideEvent;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.event.Forward;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.view.CommonTabLayout;
import com.cyvetec.librarybase.controller.BaseController;
import com.cyvetec.librarybase.controller.BaseGroupController;
import com.cyvetec.librarybase.controller.ControllerIterator;
import com.cyvetec.main.MainActivity;
import com.cyvetec.main.abtest.MainAbTest;
import com.cyvetec.main.abtest.MainNavAbTestUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面控制入口
 */
public class MainActivityController extends BaseGroupController<MainActivity> {

    /**
     * Set in onStop and cleared in onResume after one main-page visit event, so each return from
     * the background is tracked once with the default tab.
     */
    private boolean pendingPageTrack;

    public CommonTabLayout getAppNavBar() {
        return mainAccess.getNavBar();
    }

    /**
     * Any unread change, whatever its type, refreshes the profile red dot through the mode
     * controller.
     */
    private final UnReadManager.UnReadChangeListener unReadListener = new UnReadManager.UnReadChangeListener() {
        @Override
        public void onChange(UnReadManager.Type type) {
            handlePollingResponse();
        }
    };

    public void registerTabListener(OnTabSelectListener listener) {
        mainAccess.addTabListener(listener);
    }

    public void unRegisterTabListener(OnTabSelectListener listener) {
        mainAccess.removeTabListener(listener);
    }

    public boolean isTabMatch(int tabIndex) {
        return mainAccess.isTabShown(tabIndex);
    }

    public Fragment getFragmentByTabId(int tabId) {
        return mainAccess.getFragment(tabId);
    }

    /**
     * Field initializers run before the constructor body, so this field and the listener above
     * exist before onCreate uses them. This holds even though they are declared below methods that
     * read them.
     */
    private final MainAccess mainAccess = new MainAccessImpl(this);

    public MainActivityController(MainActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each controller receives the same activity and MainAccess, and that shared instance is
        // how they reach the tab and nav bar state.
        addController(new InitController(activity, mainAccess));//初始化任务控制器
        addController(new AppVisibleController(activity, mainAccess));//APP可见行为控制器
        addController(new AccountChangeController(activity, mainAccess));//账号状态变更控制器
        addController(new PushController(activity, mainAccess));//推送事件控制器
        addController(new NavBarController(activity, mainAccess));//顶部TabLayout控制
        addController(new ForwardController(activity, mainAccess));//路由控制器
        addController(new DelayTaskController(activity, mainAccess));//延时任务控制器
        addController(new SmallIconController(activity, mainAccess));//小图标控制器（效果）
        // Called for its side effect: it adds the mode controller now, so it is in the group
        // before the onCreate traversal below.
        getModeController();//模式控制器
        traverseController(new ControllerIterator() {
            @Override
            public void onIterate(BaseController controller) {
                controller.onCreate(savedInstanceState);
            }
        });
        EventBus.getDefault().register(this);
        UnReadManager.getInstance().addListener(unReadListener);
        // Posting to the decor view defers onFeatureShow until after the current main-thread work.
        // As a result, onFeatureShow, and with it ForwardController's launch routing, does not run
        // inside onCreate.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                startFeatures();
            }
        });
    }

    private void startFeatures() {
        traverseController(new ControllerIterator(){
            @Override
            public void onIterate(BaseController controller) {
                if (controller instanceof AbstractFeatureController) {
                    ((AbstractFeatureController) controller).onFeatureShow();
                }
            }
        });
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Routing runs before the push check. When ForwardController's routing matches, the push
        // and banner keys have already been removed from this same intent before PushController
        // sees it.
        AbstractFeatureController forwardController = (AbstractFeatureController) findController(ForwardController.class);
        if (null != forwardController) {
            forwardController.onNewIntent(intent);//路由事件和检测
        }
        AbstractFeatureController pushController = (AbstractFeatureController) findController(PushController.class);
        if (null != pushController) {
            pushController.onNewIntent(intent);//检测推送事件
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the user leaves, and onStop sets the flag; on return, the first onResume tracks
        // one visit and clears the flag. Later resumes without a stop track nothing.
        if (pendingPageTrack) {
            MainPageTracker.trackMainPageVisit(mainAccess.getDefaultTab());
            pendingPageTrack = false;
        }
        traverseController(new ControllerIterator() {
            @Override
            public void onIterate(BaseController controller) {
                controller.onResume();
            }
        });
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        NavBarController navController = (NavBarController) findController(NavBarController.class);
        if (null != navController) {
            navController.onPostResume();
        }
    }

    @Override
    public void onPause() {
        // Controllers pause before the activity's base pause runs, whereas onStop below calls the
        // base first.
        traverseController(new ControllerIterator() {
            @Override
            public void onIterate(BaseController controller) {
                controller.onPause();
            }
        });
        super.onPause();
    }

    @Override
    public void onStop() {
        // The flag is set before anything else so the next onResume records a visit.
        pendingPageTrack = true;
        super.onStop();
        traverseController(new ControllerIterator() {
            @Override
            public void onIterate(BaseController controller) {
                controller.onStop();
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        traverseController(new ControllerIterator() {
            @Override
            public void onIterate(BaseController controller) {
                controller.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Only the mode controller stores tab state into the bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
        AbstractModeController modeController = getModeController();
        if (null != modeController) {
            modeController.saveTabState(outState);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The mode controller and nav bar controller see every touch first. Their results are not
        // used, so the event always goes on to the base dispatch.
        getModeController().dispatchTouchEvent(event);
        NavBarController navController = (NavBarController) findController(NavBarController.class);
        if (null != navController)
            navController.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDestroy() {
        // Experiment groups are reset and both subscriptions are dropped before the controllers
        // are destroyed. This way no event or unread change reaches a controller that has already
        // been torn down.
        MainAbTest.initGroups();
        EventBus.getDefault().unregister(this);
        UnReadManager.getInstance().removeListener(unReadListener);
        traverseController(new ControllerIterator() {
            @Override
            public void onIterate(BaseController controller) {
                controller.onDestroy();
            }
        });
    }

    /**
     * Lazily creates the AdultModeController on the first call and finds it in the group
     * afterwards. So this never returns null, and every caller shares one instance.
     */
    AbstractModeController getModeController() {
        AbstractModeController modeController = (AbstractModeController) findController(AdultModeController.class);
        if (null == modeController) {
            modeController = new AdultModeController(activity, mainAccess);//模式控制器
            addController(modeController);
        }
        return modeController;
    }

    public void handlePollingResponse() {
        getModeController().refreshProfileRedDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleForwardResult(HybridForwardEvent result) {
        if (result != null) {
            if (LogUtil.isEnabled) {
                LogUtil.e("forward", "HybridForwardEvent to page:", result.page);
            }
            // The page named by the hybrid event selects a main tab through the shared router;
            // null events are ignored.
            Forward.routeMainTab(activity, result.page);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHomeGuideEvent(ShowGuideEvent event) {
        getModeController().handleShowGuide(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChangeEvent(HomeTabChangeEvent event) {
        if (event == null) {
            return;
        }
        final ForwardController forwardController = (ForwardController) findController(ForwardController.class);
        if (forwardController == null) {
            return;
        }
        // Only tab index 1 is acted on, and only while a ForwardController is registered; other
        // indexes are ignored.
        if (event.getTabIndex() == 1) {
            MainNavAbTestUtils.selectTab(activity, 1);
        }
    }

}
