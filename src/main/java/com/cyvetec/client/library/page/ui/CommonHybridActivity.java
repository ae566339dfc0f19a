/*
 * Hosts one hybrid web page in a single fragment, configured by a HybridParam carried in the
 * launching intent. launch puts the param, a config id and a start timestamp into the intent.
 * parseParams reads the param once, passes it to each registered ParamPreProcessor, and accepts
 * the page only if its url or fallback url is a web url. handleCreate uses the param to set the
 * window background, navigation bar colour and status bar mode, then attaches the fragment built
 * by the subclass's createFragment. The status bar style is kept in statusBarStyle and applied
 * again two seconds after the system changes UI visibility while style -1 is active.
 */
package com.cyvetec.client.library.page.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import com.cyvetec.client.library.page.R;
import com.cyvetec.client.library.page.manager.HybridWebViewController;
import com.cyvetec.client.library.page.util.WebPageUtils;
import com.cyvetec.client.library.page.view.ChangeStatusBar;
import com.cyvetec.client.library.webagent.api.IWebPageBizService;
import com.cyvetec.crash.aop.AopFragmentUtil;
import com.cyvetec.library.arch.base.ParamParser;
import com.cyvetec.library.base.KKServiceLoader;
import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.base.utils.UriUtils;
import com.cyvetec.library.businessbase.util.StatusBarUtil;
import com.cyvetec.library.webview.biz.processor.ParamPreProcessor;
import com.cyvetec.library.webview.model.HybridParam;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.Map;

/**
 * 通用WebViewActivity基类打开
 */
public abstract class CommonHybridActivity extends BaseWebActivity implements ChangeStatusBar {

    /**
     * Null until handleCreate builds it, so the back, finish, result and url methods check it
     * first.
     */
    protected BaseWebFragment webFragment;
    /**
     * Filled lazily by loadParam from the "params" extra; handleCreate dereferences it without a
     * check, so it must be set before handleCreate runs.
     */
    public HybridParam hybridParam;
    /**
     * Only written in onConfigurationChanged; starts at 0.
     */
    private int orientation;
    /**
     * Style last passed to StatusBarUtil; because it starts at -2, a first setStatusBarTheme(-2),
     * the non-full-screen case, returns without touching the window.
     */
    private int statusBarStyle = -2;
    /**
     * Set to mode 0 while this page is created and back to mode 1 in handleDestroy.
     */
    private IWebPageBizService pageBizService;

    /**
     * Does nothing if context or param is null. NEW_TASK lets a non-Activity context start the
     * page; the enter animation is applied only when its id is positive and the context is an
     * Activity.
     */
    protected static void launch(Context context, Class<?> cls, HybridParam param, String paramConfigId) {
        if (context != null && param != null) {
            Intent intent = new Intent(context, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("params", param);
            intent.putExtra("param_config_id", paramConfigId);
            intent.putExtra("__kk_router_navigationStartTime", System.currentTimeMillis());
            context.startActivity(intent);
            if (param.getEnterAnim() > 0 && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(param.getEnterAnim(), param.getExitAnim());
            }
        }
    }

    @Override
    public boolean parseParams(Intent intent) {
        if (!super.parseParams(intent)) {
            return false;
        }
        HybridParam param = loadParam();
        if (param == null) {
            return false;
        }
        // Processors are looked up under this class's canonical name, one per map key; param and
        // hybridParam are the same object here, and each non-null processor receives it before the
        // url is checked.
        String processPointName = ParamPreProcessor.class.getCanonicalName();
        if (processPointName != null) {
            Map<String, ?> extensionMap = KKServiceLoader.INSTANCE.getBizClassMap(processPointName);
            for (Map.Entry<String, ?> entry : extensionMap.entrySet()) {
                String key = entry.getKey();
                ParamPreProcessor processor = (ParamPreProcessor) KKServiceLoader.INSTANCE.getService(processPointName, key);
                if (processor != null) {
                    processor.preProcess(hybridParam);
                }
            }

        }
        // Because pre-processors run first, the url they leave behind is what gets validated.
        return WebPageUtils.isWebUrl(WebPageUtils.isWebUrl(hybridParam.getUrl())
                ? hybridParam.getUrl() : hybridParam.getFallbackUrl());
    }

    @Override
    public void handleCreate(Bundle savedInstanceState) {
        super.handleCreate(savedInstanceState);
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        applyNavBarColor();
        int fullScreen = hybridParam.getFullScreen();
        int statusBar = hybridParam.getStatusBar();
        // A transparent page forces full-screen mode 1 when none is set and turns an unset status
        // bar value -2 into -1; e.g. fullScreen 0, statusBar -2 becomes 1, -1.
        if (hybridParam.isTransparent()) {
            fullScreen = fullScreen > 0 ? fullScreen : 1;
            statusBar = statusBar == -2 ? -1 : statusBar;
            window.setBackgroundDrawableResource(R.color.color_transparent);
            window.getDecorView().setBackgroundResource(R.color.color_transparent);
        } else {
            window.setBackgroundDrawableResource(R.color.color_ffffff);
            window.getDecorView().setBackgroundResource(R.color.color_ffffff);
        }
        applyScreenMode(fullScreen, statusBar);
        this.setContentView(getLayoutId());
        // The fragment is always created and attached, whether or not the title bar is shown.
        webFragment = createFragment(hybridParam, getIntent().getStringExtra("param_config_id"));
        addFragment();
        pageBizService = HybridWebViewController.INSTANCE.getBizService();
        if (pageBizService != null) {
            pageBizService.setMode(0);
        }
        LogUtils.info("CommonHybridActivity", "hybrid activity enter");
    }

    /**
     * A navBarColor query parameter in the url wins over the param's value. Opaque white is also
     * the parse fallback, so an unparsable colour and an explicit white both leave the navigation
     * bar unchanged.
     */
    private void applyNavBarColor() {
        String color = UriUtils.parseQueryParamOrDefault(hybridParam.getUrl(), "navBarColor", hybridParam.getNavBarColor());
        if (!TextUtils.isEmpty(color)) {
            int resColor = ResourcesUtils.parseColor(color, 0xFFFFFFFF);
            if (resColor != 0xFFFFFFFF) {
                ScreenUtils.setNavigationBarColor(this, resColor);
            }
        }
    }

    /**
     * Only full-screen pages use the status bar value: -2 and -1 both map to -1, while 0, 1 and 10
     * pass through, and any other value sets nothing. Non-full-screen pages get -2.
     */
    private void applyScreenMode(int fullScreen, int statusBar) {
        if (fullScreen > 0) {
            switch (statusBar) {
                case -2:
                case -1:
                    setStatusBarTheme(-1);
                    break;
                case 0:
                    setStatusBarTheme(0);
                    break;
                case 1:
                    setStatusBarTheme(1);
                    break;
                case 10:
                    setStatusBarTheme(10);
                    break;
            }
        } else {
            setStatusBarTheme(-2);
        }
    }

    protected int getLayoutId() {
        return R.layout.fragment_container;
    }

    /**
     * configId is the intent's param_config_id extra and may be null.
     */
    protected abstract BaseWebFragment createFragment(HybridParam hybridParam, String configId);

    /**
     * replace keeps one fragment in the container even if this runs again.
     */
    protected void addFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, webFragment);
        AopFragmentUtil.commit(transaction);
    }

    /**
     * While the fragment reports getPresent() true, finishing is ignored. The pop animations are
     * applied only if one of them is positive, right after super.finish so they affect this exit.
     */
    @Override
    public void finish() {
        if (null != webFragment && webFragment.getPresent()) return;
        super.finish();
        if (null != hybridParam && (hybridParam.getPopEnterAnim() > 0 || hybridParam.getPopExitAnim() > 0)) {
            overridePendingTransition(hybridParam.getPopEnterAnim(), hybridParam.getPopExitAnim());
        }
    }

    @Override
    public void handleDestroy() {
        if (null != pageBizService) {
            pageBizService.setMode(1);
        }
        super.handleDestroy();
    }

    /**
     * Only a matched gesture counts, and it goes through the same checks as the back key.
     */
    @Override
    public void onGestureBack(boolean isMatch) {
        if (isMatch) {
            onBackPressed();
        }
    }

    /**
     * Back is swallowed when the track hook claims it, or when the network is recorded as
     * connected and there is no fragment or its preload is enabled. Otherwise the biz service gets
     * the backToHome flag and this context before default handling.
     */
    @Override
    public void onBackPressed() {
        if (TrackAspect.onBackPressedBefore()) {
            return;
        }
        if (NetworkUtil.isNetworkConnectedRecorded() && (null == webFragment || webFragment.isPreloadEnabled())) {
            return;
        }
        if (null != pageBizService) {
            pageBizService.setEnabledWithContext(hybridParam.isBackToHome(), this);
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
        }
    }

    /**
     * The fragment gets the result after the base class has handled it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setStatusBarStyle(int style) {
        this.statusBarStyle = style;
    }

    /**
     * Repeating the current style is a no-op. The visibility right after applying becomes the
     * baseline; only style -1 installs the listener that restores the style, and other styles
     * remove it.
     */
    @Override
    public void setStatusBarTheme(int style) {
        if (statusBarStyle == style) {
            return;
        }
        setStatusBarStyle(style);
        StatusBarUtil.setStatusBarMode(this, style);
        uiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        if (style == -1) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(uiVisibilityListener);
        } else {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        }
    }

    /**
     * Visibility flags recorded right after a style was applied; changes that end up equal to it
     * are ignored.
     */
    private int uiVisibility;
    private View.OnSystemUiVisibilityChangeListener uiVisibilityListener = new View.OnSystemUiVisibilityChangeListener() {
        // The no-argument Handler binds to the looper of the thread creating the activity.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Reapplies only if the visibility reported two seconds earlier differs from the
                // baseline and the activity is still valid; the visibility after that becomes the
                // new baseline.
                if (msg.what == 1 && ((int) msg.obj != uiVisibility)) {
                    //判断是否是活动的
                    if (!ActivityUtils.isActivityInvalid(CommonHybridActivity.this)) {
                        StatusBarUtil.setStatusBarMode(CommonHybridActivity.this, statusBarStyle);
                        uiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                    }
                }
            }
        };

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // Clearing pending messages debounces changes: with changes at 0 s and 1.5 s, only the
            // second is handled, at 3.5 s.
            handler.removeMessages(1);
            handler.sendMessageDelayed(Message.obtain(handler, 1, visibility), 2000);
        }
    };


    /**
     * Parses once and caches the result; a parse exception is reported and leaves null, which
     * makes parseParams return false.
     */
    private HybridParam loadParam() {
        if (null != hybridParam) {
            return hybridParam;
        }
        try {
            hybridParam = (HybridParam) ParamParser.parseParam(getIntent(), "params", HybridParam.class);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
        return hybridParam;
    }

    /**
     * Returns an empty string before the fragment exists.
     */
    public String getCurrentUrl() {
        return webFragment != null ? webFragment.getPageUrl() : "";
    }
}
