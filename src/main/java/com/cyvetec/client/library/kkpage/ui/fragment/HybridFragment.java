/*
 * Hosts a hybrid web page in an Android fragment, driven by the HybridParam in its arguments.
 * checkArguments picks the URL and builds a WebViewController from the shared HybridConfig keyed
 * by paramConfigId. onCreateView mounts that controller's WebViewWrapper into the layout, and
 * onActivityCreated attaches the chrome client and loads the page. setRefreshEnabled switches a
 * chrome-less mode that hides the action bar and divider and changes the status bar theme;
 * onShowCustomView and onHideCustomView swap a full-screen custom view in and out using a stack of
 * saved UI state. onPause and onStop record where the user went so getPageInfo can report it once.
 * webViewController is created in checkArguments and dereferenced in onCreateView, so
 * checkArguments must have succeeded before the view is built.
 */
package com.cyvetec.client.library.kkpage.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyvetec.client.library.config.WebConfigController;
import com.cyvetec.client.library.kkpage.R;
import com.cyvetec.client.library.kkpage.event.HybridAcBackEvent;
import com.cyvetec.client.library.kkpage.ui.activity.KKHybridActivity;
import com.cyvetec.client.library.page.api.presenter.HybridPagePresenter;
import com.cyvetec.client.library.page.biz.paramhandler.ParamHandlerFactory;
import com.cyvetec.client.library.page.manager.HybridActionManager;
import com.cyvetec.client.library.page.manager.HybridWebViewController;
import com.cyvetec.client.library.page.ui.BaseWebFragment;
import com.cyvetec.client.library.page.util.WebPageUtils;
import com.cyvetec.client.library.page.view.ChangeStatusBar;
import com.cyvetec.client.library.webagent.api.IWebPageBizService;
import com.cyvetec.library.arch.action.LifecycleState;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.base.utils.UriUtils;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.route.KKWebTrackPageHelper;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.webview.WebViewWrapper;
import com.cyvetec.library.webview.biz.controller.PageLifeCycleEventType;
import com.cyvetec.library.webview.controller.HybridConfig;
import com.cyvetec.library.webview.controller.WebViewController;
import com.cyvetec.library.webview.manager.setting.KKWebViewComponentClient;
import com.cyvetec.library.webview.model.HybridParam;
import com.library.hybrid.sdk.IHybridPresenter;
import com.library.hybrid.sdk.permission.PermissionManager;
import com.library.hybrid.sdk.webview.IWebView;
import com.library.hybrid.sdk.webview.KKWebChromeClient;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * mParam, paramConfigId and trackPageHelper are not declared here and come from BaseWebFragment;
 * most methods below read mParam without a null check, so the arguments must have been parsed
 * before they run.
 */
@KKTrackPage(level = Level.LEVEL2)
public class HybridFragment extends BaseWebFragment {

    private static final String TAG = "HybridFragment";

    private ChangeStatusBar statusBarChanger;

    private RelativeLayout hybridContainer;

    private ActionBar actionBar;

    private ProgressBar progressBar;

    private View backCloseIcon;
    private View toolbarDivider;

    private ViewGroup webviewParent;

    private ImageView loadingIcon;

    private RelativeLayout webviewContainer;

    private WebViewWrapper webViewWrapper;

    /**
     * Written by both setFullscreen and setRefreshEnabled; applyFullscreenState reads it on every
     * resume and reapplies whichever value was set last.
     */
    private boolean fullscreen;

    /**
     * -1 means setPageState has never been called; any other value stops onConfigurationChanged
     * from changing the window's fullscreen flag.
     */
    private int forcedOrientation = -1;

    /**
     * Last URL seen by KKWebViewClient.shouldOverrideUrlLoading, null until then; used as the
     * lookup key for bizService.getStringValue in onPause and onStop.
     */
    private String currentUrl = null;

    /**
     * Stays 0 unless the chosen URL carries a conf2loadingtype query value; only the value 1 turns
     * on the loading icon at load and at page start.
     */
    private int loadingType = 0;

    /**
     * Tracks whether setActionBarState last showed the loading icon, so onLoadFailed hides it only
     * when it is actually visible.
     */
    private boolean loadingVisible = false;

    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Origin reported once by getPageInfo: a class name when the user left for a native activity,
     * otherwise a value from bizService.
     */
    private String nativeOrigin;

    /**
     * -1 means there is nothing to report; 0 is set on pause or when another KKHybridActivity is
     * on top; 1 is set when a native activity is on top.
     */
    private int originType = -1;

    private IWebPageBizService bizService;

    private HybridActionManager actionManager;

    /**
     * Last title received from the page; setNavigationEnabled falls back to it when no share title
     * is configured.
     */
    private String pageTitle;

    /**
     * Pushed in onShowCustomView and popped in onHideCustomView, so the views and window flags
     * return to their state from before the custom view.
     */
    private Stack<UIState> uiStateStack = new Stack<>();

    private WebViewController webViewController;

    private IHybridPresenter hybridPresenter;

    @Override
    public IWebView getWebView() {
        return getWebViewWrapper();
    }

    /**
     * The config id is stored under "param_config_id" and selects the HybridConfig that
     * setupWebView reads and onDestroy removes; newInstance below stores only the params.
     */
    public static HybridFragment newInstanceWithConfig(HybridParam params, String paramConfigId) {
        HybridFragment hybridFragment = new HybridFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", params);
        bundle.putString("param_config_id", paramConfigId);
        hybridFragment.setArguments(bundle);
        return hybridFragment;
    }

    public static HybridFragment newInstance(HybridParam params) {
        HybridFragment hybridFragment = new HybridFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", params);
        hybridFragment.setArguments(bundle);
        return hybridFragment;
    }

    /**
     * The URL comes from mParam.getUrl when that is a web URL, otherwise from the fallback URL.
     * loadingType is then read from that URL's query, with the current value passed as the
     * default: for example, "...?conf2loadingtype=1" gives 1, and no such parameter keeps 0. Any
     * exception, including one from setupWebView, is reported and yields false.
     */
    @Override
    public boolean checkArguments(Bundle arguments, Activity activity) {
        super.checkArguments(arguments, activity);
        try {
            String url;
            if (WebPageUtils.isWebUrl(mParam.getUrl())) {
                url = mParam.getUrl();
            } else {
                url = mParam.getFallbackUrl();
            }
            setupWebView(url);
            loadingType = UriUtils.getIntQueryParam(url, "conf2loadingtype", loadingType);
            return true;
        } catch (Exception e) {
            ErrorReporter.getInstance().handle(e);
            return false;
        }
    }

    /**
     * Fills only the slots the shared config leaves empty: component client, interceptor and
     * param. The context is always overwritten with the current activity, and the presenter,
     * whether found or newly made, is written back. A new WebViewController is created and
     * initialised on every call.
     */
    private void setupWebView(String localUrl) {

        HybridConfig hybridConfig = WebConfigController.INSTANCE.getConfig(paramConfigId);

        if(hybridConfig.getComponentClient() == null) {
            hybridConfig.withComponentClient(new KKWebViewClient());
        }

        hybridPresenter = hybridConfig.getPresenter();
        if(hybridPresenter == null) {
            hybridPresenter = new HybridPagePresenter(this);
        }
        hybridConfig.withPresenter(hybridPresenter);

        hybridConfig.withContext(getActivity());

        if(hybridConfig.getInterceptor() == null) {
            // The lambda ignores its param argument and depends only on the captured localUrl, so
            // it gives the same answer for every call.
            hybridConfig.withInterceptor((param) -> isUrlValid(localUrl, param));
        }

        // set page param
        if(hybridConfig.getParam() == null) {
            hybridConfig.withParam(mParam);
        }

        webViewController = new WebViewController();
        webViewController.init(hybridConfig);
    }

    /**
     * Returns true only when WebPageUtils.isWebUrl accepts url; the HybridParam argument is not
     * consulted.
     */
    private static Boolean isUrlValid(String url, HybridParam mParam) {
        if (!WebPageUtils.isWebUrl(url)) {
            return false;
        }
        return true;
    }

    /**
     * Status bar theming works only when the host context implements ChangeStatusBar; otherwise
     * statusBarChanger stays null and setStatusBarColor does nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChangeStatusBar) {
            statusBarChanger = ((ChangeStatusBar) context);
        }

        screenOrientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.common_web_container;
    }

    /**
     * Binds views, then takes the wrapper that setupWebView's controller already built, pads its
     * parent and adds it to the layout. It then applies title, transparency, the getFullScreen
     * mode and the share button from mParam.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindViews(view);

        bizService = HybridWebViewController.INSTANCE.getBizService();

        webViewWrapper = webViewController.getWebViewWrapper();
        actionManager = new HybridActionManager(webViewWrapper);

        // A positive getOrientation value is applied as the top padding of webviewParent before
        // the web view is added to it.
        if (mParam.getOrientation() > 0) {
            setTopPadding(webviewParent, mParam.getOrientation());
        }
        webviewParent.addView(webViewWrapper.asViewGroup());

        trackPageHelper = new KKWebTrackPageHelper(webViewWrapper);

        actionBar.setTitle(mParam.getTitle());

        if (mParam.isTransparent()) {
            webViewWrapper.asViewGroup().setBackgroundColor(Color.TRANSPARENT);
            hybridContainer.setBackgroundColor(Color.TRANSPARENT);
        }

        applyLoadingType();

        setNavigationEnabled(mParam.isNeedShare());

        return view;
    }

    /**
     * A null container is ignored, and padding is reset only when the top value differs, leaving
     * the other three sides as they were.
     */
    private void setTopPadding(View container, int top) {
        if (container == null) {
            return;
        }
        if (container.getPaddingTop() != top) {
            container.setPadding(container.getPaddingLeft(), top,
                    container.getPaddingRight(), container.getPaddingBottom());
        }
    }

    /**
     * All listed views must exist in common_web_container; backCloseIcon is dereferenced
     * immediately, and its click finishes the whole host activity rather than navigating back.
     */
    private void bindViews(View view) {
        webviewContainer = view.findViewById(R.id.webview_container);
        webviewParent = view.findViewById(R.id.activity_webview);
        hybridContainer = view.findViewById(R.id.hybrid_container);
        actionBar = view.findViewById(R.id.title_actionbar);
        progressBar = view.findViewById(R.id.activity_webview_progress);

        toolbarDivider = view.findViewById(R.id.toolbar_divider);
        backCloseIcon = view.findViewById(R.id.back_close_ic);
        loadingIcon = view.findViewById(R.id.iv_loading);

        backCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Chrome-less mode is enabled for any getFullScreen value other than 0, so 0 keeps the action
     * bar. The chrome client must be attached before loadInitialUrl so the first page's callbacks
     * reach it.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        attachChromeClient();

        boolean enableRefresh = mParam.getFullScreen() != 0;
        setRefreshEnabled(enableRefresh);

        loadInitialUrl();
    }

    /**
     * While no page state is forced, the window's FLAG_FULLSCREEN follows the orientation:
     * rotating to landscape sets it, and any other orientation clears it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (forcedOrientation == -1) {
            if (isLandscape()) {
                setFullscreen(true);
            } else {
                setFullscreen(false);
            }
        }
    }

    /**
     * The controller observes this fragment's lifecycle from here until onDestroy removes it.
     */
    private void attachChromeClient() {
        if (webViewWrapper != null) {
            webViewWrapper.setWebChromeClient(chromeClient);
        }
        getLifecycle().addObserver(webViewController);
    }

    @Override
    public String getPageUrl() {
        return webViewWrapper != null ? webViewWrapper.getUrl() : "";
    }

    private void setStatusBarColor(int styleType) {
        if (statusBarChanger != null) {
            statusBarChanger.setStatusBarTheme(styleType);
        }
    }

    /**
     * With autoClose, the current fullscreen value is applied immediately on resume.
     */
    private void applyFullscreenState() {
        if (mParam.isAutoClose()) {
            setRefreshEnabled(fullscreen);
        } else {
            // When the page does not auto close, the refresh state is applied after a 160 ms
            // delay, and skipped if ActivityUtils.isActivityDestroyed reports the activity unusable by then.
            ThreadPoolUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(ActivityUtils.isActivityDestroyed(getActivity())) {
                        return;
                    }
                    setRefreshEnabled(fullscreen);
                }
            }, 160);
        }
    }

    /**
     * This also updates the fullscreen field, so after a landscape rotation the next resume
     * reapplies chrome-less mode through applyFullscreenState.
     */
    private void setFullscreen(boolean on) {
        fullscreen = on;
        Window myWindow = getActivity().getWindow();
        WindowManager.LayoutParams params = myWindow.getAttributes();
        if (on) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        myWindow.setAttributes(params);
        LogUtils.debugFormat(TAG, "setFullscreen, on: %b", on);
    }

    private boolean isLandscape() {
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Does nothing when already in landscape. Otherwise true requests sensor landscape, which
     * allows either landscape side, and false requests a single fixed landscape.
     */
    public void setAutoRotate(boolean on) {
        if (!isLandscape()) {
            if (on) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                //固定横屏
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Posts a HybridAcBackEvent and returns true when the controller reports the business ready,
     * without touching history. Otherwise, if the web view has history, it posts the event and
     * steps back one page. It returns false only when neither holds.
     */
    @Override
    public boolean isPreloadEnabled() {
        if (webViewController != null && webViewController.isBusinessReady()) {
            EventBus.getDefault().post(new HybridAcBackEvent());
            return true;
        }

        if (webViewWrapper != null && webViewWrapper.canGoBack()) {
            EventBus.getDefault().post(new HybridAcBackEvent());
            webViewWrapper.goBack();
            return true;
        }
        return false;
    }

    public WebViewWrapper getWebViewWrapper() {
        return webViewWrapper;
    }

    /**
     * Uses the same URL choice as checkArguments. When the controller's loadUrl returns false, the
     * loading icon and parameter dispatch are skipped. refreshPage reuses this, so a refresh
     * reloads the initial URL, not the current one, and dispatches the params again.
     */
    private void loadInitialUrl() {
        String url = WebPageUtils.isWebUrl(mParam.getUrl()) ? mParam.getUrl() :mParam.getFallbackUrl();
        boolean loadResult = webViewController.loadUrl(url);
        if(!loadResult) {
            return;
        }
        if (loadingType == 1) {
            loadingIcon.setVisibility(View.VISIBLE);
        }
        dispatchParams(mParam);
    }

    /**
     * A fresh ParamHandlerFactory applies mParam through the presenter on each load; without a
     * presenter nothing is dispatched.
     */
    private void dispatchParams(HybridParam mParam) {
        if (null != hybridPresenter) {
            ParamHandlerFactory handlerFactory = new ParamHandlerFactory();
            handlerFactory.handleParams(hybridPresenter, mParam);
        }
    }

    /**
     * Despite its name, this switches on getFullScreen: 1 enables chrome-less mode, 2 adds a fixed
     * landscape and 3 adds sensor landscape, while any other value changes nothing. Rotation
     * applies only when not already landscape, through setAutoRotate.
     */
    private void applyLoadingType() {
        switch (mParam.getFullScreen()) {
            case 1:
                setRefreshEnabled(true);
                break;

            case 2:
                setRefreshEnabled(true);
                setAutoRotate(false);
                break;

            case 3:
                setRefreshEnabled(true);
                setAutoRotate(true);
                break;
        }
    }

    @Override
    public void refreshPage() {
        loadInitialUrl();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        applyFullscreenState();
    }

    /**
     * Assumes by default that the next screen is another hybrid page; onStop overwrites this once
     * it can see which activity is on top.
     */
    @Override
    public void onPause() {
        originType = 0;
        if (bizService != null) {
            nativeOrigin = bizService.getStringValue(currentUrl);
        }
        super.onPause();
    }

    /**
     * If this fragment's activity is still on top, there is no origin to report. A
     * KKHybridActivity on top gives type 0 with bizService's value, and any other activity gives
     * type 1 with its class name. A null top activity keeps the values set in onPause.
     */
    @Override
    public void onStop() {
        super.onStop();

        Activity recordActivity = ActivityRecordMgr.getInstance().getTopActivity();
        if (getActivity() == recordActivity) {
            originType = -1;
            nativeOrigin = null;
        } else {
            if (recordActivity != null) {
                if (recordActivity instanceof KKHybridActivity) {
                    originType = 0;
                    if (bizService != null) {
                        nativeOrigin = bizService.getStringValue(currentUrl);
                    }
                } else {
                    originType = 1;
                    nativeOrigin = recordActivity.getClass().getName();
                }
            }
        }
    }

    /**
     * Only the wrapper's view is detached from webviewParent; the wrapper itself is still held by
     * webViewController and webViewWrapper.
     */
    @Override
    public void onDestroyView() {
        webviewParent.removeAllViews();
        if (actionBar != null) {
            actionBar.clearStubClickListeners();
        }
        super.onDestroyView();
    }

    /**
     * Dropping the config here means a later fragment with the same paramConfigId gets whatever
     * WebConfigController returns after removal, not this page's filled-in config.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(webViewController);
        WebConfigController.INSTANCE.removeConfig(paramConfigId);
    }

    @Override
    public ActionBar getActionBar() {
        return actionBar;
    }

    @Override
    public void setPageState(int state) {
        forcedOrientation = state;
    }

    /**
     * Enabled hides the action bar and divider, and maps status bar values -2 and -1 to -1 while
     * passing others through; for example, -2 gives -1 when enabled but -2 when disabled. Disabled
     * shows the bars again. bizService is told the new state in both cases.
     */
    @Override
    public void setRefreshEnabled(boolean enabled) {
        fullscreen = enabled;
        if (enabled) {
            if (mParam.getStatusBar() == -2 ||
                    mParam.getStatusBar() == -1) {
                setStatusBarColor(-1);
            } else {
                setStatusBarColor(mParam.getStatusBar());
            }
            if (actionBar != null) {
                actionBar.setVisibility(View.GONE);
            }
            if (toolbarDivider != null) {
                toolbarDivider.setVisibility(View.GONE);
            }

        } else {
            setStatusBarColor(mParam.getStatusBar());
            if (actionBar != null) {
                actionBar.setVisibility(View.VISIBLE);
            }
            if (toolbarDivider != null) {
                toolbarDivider.setVisibility(View.VISIBLE);
            }
        }

        if (bizService != null) {
            bizService.setEnabled(enabled);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (webViewController != null & data != null) {
            webViewController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Acts only when the controller's service is ready. It hands the current page URL to
     * bizService as the target, then finishes the activity 300 ms later while returning true at
     * once.
     */
    @Override
    public boolean getPresent() {
        if (!getFindTrack()) {
            return false;
        }
        if (bizService != null) {
            bizService.setTarget(getPageUrl());
        }
        ThreadPoolUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        }, 300);
        return true;
    }

    public boolean getFindTrack() {
        return webViewController == null ? false: webViewController.isServiceReady();
    }

    @Override
    public HybridParam getHybridParam() {
        return mParam;
    }

    @Override
    public ViewGroup getContentContainer() {
        return hybridContainer;
    }


    /**
     * Ignored until bindViews has run. The operation value does not change the image, because both
     * branches set the same drawable.
     */
    @Override
    public void setActionBarState(boolean show, int operation) {
        if (loadingIcon == null) return;

        if (show) {
            loadingVisible = true;
            loadingIcon.setVisibility(View.VISIBLE);
            switch (operation) {
                case 1:
                    loadingIcon.setImageResource(R.drawable.ic_webview_loading);
                    break;
                default:
                    loadingIcon.setImageResource(R.drawable.ic_webview_loading);
                    break;
            }
        } else {
            loadingVisible = false;
            loadingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The event is forwarded to the controller only after checkArguments has created it.
     */
    @Override
    public void dispatchLifeCycleEvent(PageLifeCycleEventType type) {
        LogUtils.infoFormat(TAG, "on page life cycle: %s", type.name(), type.getTimestamp());
        if (webViewController != null) {
            webViewController.dispatchPageLifeCycleEvent(type);
        }
    }

    /**
     * Hiding only collapses the right container; showing installs the share icon and a click
     * listener replacing any earlier one. The share link falls back to the live page URL and the
     * share title to the last received page title.
     */
    @Override
    public void setNavigationEnabled(boolean show) {
        if (actionBar == null) {
            return;
        }
        if (!show) {
            actionBar.setRightContainerVisible(false);
            return;
        }
        actionBar.setRightContainerVisible(true);
        actionBar.setShowMode(ActionBar.ShowMode.IMAGE);
        actionBar.setRightIcon(R.drawable.ic_webview_share_btn);
        actionBar.setOnStubViewClickListener(new ActionBar.OnStubClickListener() {
            @Override
            public void onClick(int position) {
                // only the right stub triggers sharing
                if (position != 2) {
                    return;
                }
                String shareUrl = !TextUtils.isEmpty(mParam.getShareLink()) ? mParam.getShareLink()
                        : getPageUrl();
                String shareTitle = !TextUtils.isEmpty(mParam.getShareTitle()) ? mParam.getShareTitle()
                        : pageTitle;
                if (bizService != null) {
                    bizService.openPage(getContext(), mParam, shareUrl, shareTitle);
                }
            }
        });
    }

    @Override
    public LifecycleState getLifecycleState() {
        return getCurrentLifeCycleState();
    }

    /**
     * Records the web view and action bar visibility plus the window flags and system UI
     * visibility, before onShowCustomView changes them.
     */
    private void pushUiState() {
        UIState uiState = new UIState();
        uiState.webViewVisibility = webViewWrapper.asViewGroup().getVisibility();
        uiState.actionBarVisibility = actionBar.getVisibility();
        uiState.flags = getActivity().getWindow().getAttributes().flags;
        uiState.systemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        uiStateStack.push(uiState);
    }

    /**
     * A no-op on an empty stack. Restoring the flags requires both reassigning them on the
     * attributes and calling setAttributes, since the window applies changes only through
     * setAttributes. The divider takes the action bar's saved visibility.
     */
    private void popUiState() {
        if (uiStateStack.isEmpty()) {
            return;
        }
        UIState uiState = uiStateStack.pop();
        if (uiState != null) {
            getActivity().getWindow().getAttributes().flags = uiState.flags;
            getActivity().getWindow().setAttributes(getActivity().getWindow().getAttributes());

            webViewWrapper.asViewGroup().setVisibility(uiState.webViewVisibility);
            actionBar.setVisibility(uiState.actionBarVisibility);
            toolbarDivider.setVisibility(uiState.actionBarVisibility);
        }
    }

    /**
     * Passes mParam's pending flag, or false with no param, to bizService along with this
     * fragment.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (bizService != null) {
            boolean changedPending = mParam != null ? mParam.isPending() : false;
            bizService.setEnabledWithFragment(changedPending, this);
        }
    }

    @Override
    public boolean isPageActive() {
        return isContextVisible();
    }

    /**
     * Returns null when no origin was recorded, the origin text is empty, there is no web view, or
     * the page host fails the whitelist. After building the object it clears both origin fields,
     * so a second call returns null until onPause or onStop records again. For example, after
     * leaving for a native activity it yields app_origin 1 and native_origin set to that class
     * name. A JSON error is printed and the partly filled object is still returned.
     */
    @Override
    public JSONObject getPageInfo() {
        if (originType == -1 || TextUtils.isEmpty(nativeOrigin) || webViewWrapper == null) {
            return null;
        }
        //域名进行安全校验
        if (!PermissionManager.INSTANCE.isInHostWhiteList(UriUtils.getHost(webViewWrapper.getUrl()))) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_origin", originType);
            jsonObject.put("native_origin", nativeOrigin);
            jsonObject.put("os", "Android");
            if (bizService != null) {
                jsonObject.put("device_info", bizService.getJsonData(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        originType = -1;
        nativeOrigin = null;
        return jsonObject;
    }

    /**
     * Created with the fragment but attached to the wrapper only in onActivityCreated.
     */
    private KKWebChromeClient chromeClient = new KKWebChromeClient() {

        private WebChromeClient.CustomViewCallback customViewCallback;

        private View customView;

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            LogUtils.trace(TAG, "on show custom view");
            // A second custom view arriving while one is shown is refused at once through its own
            // callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customViewCallback = callback;
            customView = view;

            // The custom view is laid over hybridContainer, then the prior state is saved before
            // the bars and web view are hidden and landscape fullscreen is forced.
            hybridContainer.addView(customView);

            pushUiState();
            actionBar.setVisibility(View.GONE);
            toolbarDivider.setVisibility(View.GONE);
            webViewWrapper.asViewGroup().setVisibility(View.GONE);

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onHideCustomView() {
            // Ignored when no custom view is showing, which also protects customViewCallback from
            // being used while null.
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            hybridContainer.removeView(customView);
            customViewCallback.onCustomViewHidden();
            customView = null;

            // Orientation returns to portrait, not to whatever was requested before, while
            // popUiState restores the saved flags and visibilities.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();

            popUiState();
        }

        @Override
        public void onReceivedTitle(IWebView view, String title) {
            super.onReceivedTitle(view, title);

            // The inherited applyPageName runs before pageTitle is updated, and the action bar
            // title is synced through actionManager.
            applyPageName(title);

            LogUtils.trace(TAG, "receive title: " + title);
            pageTitle = title;
            actionManager.syncTitle(actionBar, title);
        }

        @Override
        public void onProgressChanged(IWebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The bar is updated only when the page asked for progress; otherwise it stays as laid
            // out.
            if (mParam.isShowProgress()) {
                progressBar.setProgress(newProgress);
            }
        }
    };

    /**
     * Installed by setupWebView only when the shared config has no component client, so
     * currentUrl, the progress bar and the close icon are driven by it only in that case.
     */
    class KKWebViewClient extends KKWebViewComponentClient {

        @Override
        public boolean shouldOverrideUrlLoading(IWebView view, String url) {
            currentUrl = url;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(IWebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.infoFormat(TAG, "on page started: %s in %s", url, webViewWrapper.getUrl());

            if (mParam.isShowProgress()) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // BaseWebFragment's hook receives the fragment's wrapper rather than the IWebView
            // passed to this callback.
            HybridFragment.super.onPageStarted(webViewWrapper, url);

            // The loading icon is shown for every page start when loadingType is 1; within this
            // class it is hidden again only by onLoadFailed.
            if (loadingType == 1) {
                setActionBarState(true, 1);
            }
        }

        @Override
        public void onPageFinished(IWebView view, String url) {
            super.onPageFinished(view, url);
            HybridFragment.super.onPageFinished(webViewWrapper, url);
            LogUtils.infoFormat(TAG, "on page finished: %s in %s", url, webViewWrapper.getUrl());

            if (backCloseIcon != null) {
                // The close icon is shown only when webViewWrapper.canGoBack() is true after a load, the
                // same check isPreloadEnabled uses.
                backCloseIcon.setVisibility(webViewWrapper.canGoBack() ? View.VISIBLE : View.GONE);
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            // The title is synced again on finish, since a page may not report a title through
            // onReceivedTitle.
            if (actionManager != null) {
                actionManager.syncTitle(actionBar, view.getTitle());
            }
        }

        @Override
        public void onReceivedError(IWebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.errorFormat(TAG, "on received error: %d, %s,  for %s in %s", errorCode, description, failingUrl, webViewWrapper.getUrl());
            // Errors whose failing URL differs from the wrapper's current URL, such as subresource
            // failures, are logged only and leave the progress bar showing.
            if (!TextUtils.equals(webViewWrapper.getUrl(), failingUrl))
                return;

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadFailed(IWebView webView, int errorCode, String description, String url) {
            super.onLoadFailed(webView, errorCode, description, url);

            // Hides the icon only if it is visible, which keeps loadingVisible consistent.
            if (loadingVisible) {
                setActionBarState(false, 0);
            }
        }
    }

    /**
     * One snapshot per custom-view session; systemUiVisibility is captured but popUiState does not
     * restore it.
     */
    private static class UIState {
        int systemUiVisibility;
        int flags;
        int webViewVisibility;
        int actionBarVisibility;
    }
}
