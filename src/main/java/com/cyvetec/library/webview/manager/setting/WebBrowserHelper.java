/*
 * Sets up a hybrid web view wrapper, loads URLs with extra request headers taken from a browser
 * service, and manages an error-page overlay on the wrapper. The constructor gets the service from
 * the service loader and can copy its headers into a map that each loadUrl call passes on. The
 * hasReceivedError flag links error handling and recovery: onReceivedError sets it and hides the
 * content view, and restoreViewIfNoError clears it and shows the view again later. The error page
 * switcher and its view are created on the first showErrorPage call and reused after that.
 */
package com.cyvetec.library.webview.manager.setting;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.KKServiceLoader;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.client.pageswitcher.api.KKPageSwitcher;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.webview.R;
import com.cyvetec.library.webview.WebViewWrapper;
import com.cyvetec.library.webview.util.WebUtils;
import com.library.hybrid.sdk.webview.CookieManager;
import com.library.hybrid.sdk.webview.IWebSettings;
import com.library.hybrid.sdk.webview.IWebView;
import com.library.hybrid.sdk.webview.WebViewFacade;

import java.util.HashMap;

import kotlin.Unit;

public class WebBrowserHelper {
    private static final String TAG = "KKMH" + WebBrowserHelper.class.getSimpleName();
    /**
     * Only the first entry is read, by showDefaultErrorPage.
     */
    private final static int[] ERROR_CODES = new int[]{-1, -2, -8};
    private Context context;
    private WebViewWrapper webViewWrapper;
    private IWebBrowserService browserService;

    /**
     * Stays null when newHeaders is false, so loadUrl then passes null headers to the wrapper.
     */
    private HashMap<String, String> extraHeaders;

    private View errorPageView;
    private boolean hasReceivedError = false;
    private KKPageSwitcher errorPageSwitcher;

    public WebBrowserHelper(Context context, WebViewWrapper webViewWrapper, boolean newHeaders) {
        this.browserService = KKServiceLoader.INSTANCE.getServiceByClass(IWebBrowserService.class, "iwebbworser_name_service");
        this.context = context;
        this.webViewWrapper = webViewWrapper;
        if (newHeaders) {
            extraHeaders = new HashMap<>();
            HashMap<String, String> headers = browserService.getHeaders();
            for (String key : headers.keySet()) {
                extraHeaders.put(key, headers.get(key));
            }
        }
    }

    public WebBrowserHelper(Context context, WebViewWrapper webViewWrapper) {
        this(context, webViewWrapper, true);
    }

    /**
     * Web配置设置
     */
    public void initSettings() {

        browserService.init(context);

        IWebSettings wSet = webViewWrapper.getSettings();
        // Adds the service's default URL in front of the existing agent, so "a" and "UA" give
        // "a+UA"; calling initSettings twice adds it twice.
        wSet.setUserAgentString(browserService.getDefaultUrl() + "+" + wSet.getUserAgentString());

        wSet.setJavaScriptEnabled(true);// 设置支持Javascript
        wSet.setDomStorageEnabled(false);
        wSet.setSupportZoom(true);//支持缩放
        wSet.setBuiltInZoomControls(true);
        wSet.setDisplayZoomControls(true);
        wSet.setLoadsImagesAutomatically(true);    //支持自动加载图片
        wSet.setUseWideViewPort(true);//将图片调整到适合webview的大小
        //设置可以访问文件
        wSet.setAllowFileAccess(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        //混合内容的解决方案
        wSet.setMixedContentMode(2);
        wSet.setCacheMode(-1);

        wSet.setSaveFormData(false);
        wSet.setAppCachePath(Global.getContext().getCacheDir().getAbsolutePath());
        wSet.setTextZoom(100);

        //设置cookie
        CookieManager.INSTANCE.setAcceptThirdPartyCookies((IWebView) webViewWrapper.asViewGroup(), true);
        // Cookie acceptance is switched on here only when logging is enabled.
        if (LogUtils.enabled)
            WebViewFacade.INSTANCE.setAcceptCookie(true);

        webViewWrapper.asViewGroup().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //支持下载
        webViewWrapper.installDownloadListener(context);
    }

    public void loadUrl(String url) {
        // Each call adds an entry to the shared recorder before loading, so repeated loads of the
        // same URL are all kept.
        WebUrlRecorder.instance.recordVisit(context, url);
        webViewWrapper.loadUrl(url, extraHeaders);
    }

    /**
     * The error code is kept on the view's tag so other code can read it back later; a null view
     * returns before the flag is set.
     */
    public void onReceivedError(View view, final int errorCode) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.webcontent_error_code, errorCode);

        if (LogUtil.DEBUG) {
            Log.d(TAG, "onReceivedError, errorCode: " + errorCode);
        }

        hasReceivedError = true;
        view.setVisibility(View.GONE);
    }

    /**
     * This makes the error page view clickable, not the view passed in, and does nothing until
     * showErrorPage has created that view.
     */
    public void enableViewIfUrlValid(View view, String url) {
        if (view != null && WebUtils.INSTANCE.isWebLink(url)) {
            setViewClickable(true);
        }
    }

    /**
     * Trace: an error sets the flag to true; this call then schedules a check 200 ms later and
     * clears the flag. If no new error arrives in that time, the view becomes visible again. If
     * onReceivedError runs again first, the flag is true and the view stays hidden. When no error
     * was flagged, nothing is scheduled.
     */
    public void restoreViewIfNoError(final View view, String url) {
        if (view != null && WebUtils.INSTANCE.isWebLink(url)) {
            if (hasReceivedError) {
                ThreadPoolUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasReceivedError) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }, 200);
            }

            // The flag must be cleared after scheduling, because the delayed task shows the view
            // only if it still reads false.
            hasReceivedError = false;
        }
    }

    public void showDefaultErrorPage() {
        showErrorPage(ERROR_CODES[0]);
    }

    public void showErrorPage(int errorCode) {
        if (LogUtil.DEBUG) {
            Log.d(TAG, "showErrorPage-->errorCode=" + errorCode);
        }
        // Created once; if the wrapper or its view group is null, the switcher stays null and no
        // error page is shown.
        if (errorPageView == null) {
            if (webViewWrapper != null && webViewWrapper.asViewGroup() != null) {
                errorPageSwitcher = new KKPageSwitcher();
                errorPageView = errorPageSwitcher.bindLoadView(webViewWrapper.asViewGroup());
            }
        }

        if (errorPageSwitcher != null) {
            // The retry button is bound to onRetry, which hides this page and reloads.
            KKVResultConfig errorConfig = new KKVResultConfig.Builder()
                    .setStyle(2)
                    .setSubTitle("哎哟～过程出了点意外，刷新试试看")
                    .setBtnContent("刷新")
                    .setBtnListener(this::onRetry)
                    .build();
            errorPageSwitcher.showErrorWithConfig(false, errorConfig);
        }
    }

    /**
     * Returns Unit so it can serve as the builder's Kotlin button listener. It clears the
     * switcher's error state, hides the page, then reloads the web view.
     */
    private Unit onRetry() {
        errorPageSwitcher.showError(false);
        if (webViewWrapper != null) {
            hideErrorPage();
            webViewWrapper.reload();
        }
        return null;
    }

    /**
     * Does nothing before the first showErrorPage call, because the switcher does not exist yet.
     */
    public void hideErrorPage() {
        if (errorPageSwitcher != null) {
            errorPageSwitcher.showEmpty(false);
        }
    }

    private void setViewClickable(boolean clickable) {
        if (errorPageView != null) {
            errorPageView.setClickable(clickable);
        }
    }

}
