/*
 * Wraps an IWebView so that most calls are routed through ThreadPoolUtils, while also holding URL
 * lists read from cloud config and its own handling of downloads. The constructor starts a
 * background config load; until its result arrives, appStoreUrls is null and every download is
 * allowed. Once installDownloadListener has run, each download the page starts goes to
 * handleDownload. handleDownload checks the app-store list, then offers the URL to registered
 * listeners, and otherwise starts a silent download.
 */
package com.cyvetec.library.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.listener.ThreadTask;
import com.cyvetec.library.base.manager.ToastManager;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.common.cloudconfig.ICloudConfigService;
import com.cyvetec.library.downloader.facade.KKDownloadRequestBuilder;
import com.cyvetec.library.downloader.facade.KKDownloaderFacade;
import com.cyvetec.library.tracker.api.ITrackWeb;
import com.cyvetec.library.webview.listener.WebViewDownloadListener;
import com.library.hybrid.sdk.webview.DownloadListener;
import com.library.hybrid.sdk.webview.HitTestResult;
import com.library.hybrid.sdk.webview.IWebSettings;
import com.library.hybrid.sdk.webview.IWebView;
import com.library.hybrid.sdk.webview.KKWebChromeClient;
import com.library.hybrid.sdk.webview.KKWebViewClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;

public class WebViewWrapper implements ITrackWeb, IWebView {

    /**
     * When true, isDownloadAllowed skips the app-store list check and allows every URL.
     */
    private boolean skipAppStoreCheck;

    /**
     * Base for the wrapped calls: call() returns null without running execute() whenever the
     * wrapped view reports canGoForward(), so subclasses only supply the body in execute().
     */
    abstract class SafeCallable<T> implements Callable<T> {
        @Override
        public T call() throws Exception {
            if (webView.canGoForward()) {
                return null;
            }
            return execute();
        }

        abstract T execute();
    }

    IWebView webView;
    /**
     * A copy-on-write set, so handleDownload can iterate it while listeners are added or removed
     * elsewhere without a ConcurrentModificationException.
     */
    private CopyOnWriteArraySet<WebViewDownloadListener> downloadListeners = new CopyOnWriteArraySet<>();
    List<String> forbiddenUrls;
    /**
     * Exact URLs for which downloads are refused; it stays null until the config task delivers its
     * result, or if the config is empty or fails to parse.
     */
    List<String> appStoreUrls;

    public WebViewWrapper(IWebView webView) {
        this.webView = webView;
        loadConfig();
    }

    /**
     * Reads both lists on a background task: forbiddenUrls is assigned inside doInBackground
     * itself, while the blacklist is returned and only stored in appStoreUrls through onResult.
     */
    private void loadConfig() {
        ThreadPoolUtils.runTask(new ThreadTask<List<String>>() {
            @Override
            public List<String> doInBackground() {
                ICloudConfigService configService = ARouter.getInstance().navigation(ICloudConfigService.class);
                // 禁止跳转的URL列表
                String forbiddenUrl = configService.getString("keyWebForbiddenUrl");
                try {
                    // If parsing throws, forbiddenUrls keeps its previous value, which is null on
                    // the first load.
                    forbiddenUrls = GsonUtil.fromJsonArray(forbiddenUrl, String[].class);
                } catch (Exception e) {
                    if (LogUtils.isEnabled) {
                        e.printStackTrace();
                    }
                }

                // 积分商城黑名单
                String blackList = configService.getString("integralMallBlackList");
                // An empty or missing blacklist string skips parsing and falls through to return
                // null, which leaves downloads unrestricted.
                if (!TextUtils.isEmpty(blackList)) {
                    try {
                        return GsonUtil.fromJsonArray(blackList, String[].class);
                    } catch (Exception e) {
                        if (LogUtils.isEnabled) {
                            e.printStackTrace();
                        }
                    }
                }

                return null;
            }

            @Override
            public void onResult(List<String> data) {
                // Assigning null here (no list, or a parse failure) turns the app-store check in
                // isDownloadAllowed off.
                appStoreUrls = data;
            }
        });
    }

    public void setSkipAppStoreCheck(boolean skipAppStoreCheck) {
        this.skipAppStoreCheck = skipAppStoreCheck;
    }

    @Override
    public void loadUrl(final String url) {
        ThreadPoolUtils.call(new SafeCallable<Void>() {
            @Override
            Void execute() {
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                return null;
            }
        });
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> headers) {
        ThreadPoolUtils.call(new SafeCallable<Void>() {
            @Override
            Void execute() {
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url, headers);
                }
                return null;
            }
        });
    }

    @Override
    public void onResume() {
        ThreadPoolUtils.call(new SafeCallable<Void>() {
            @Override
            Void execute() {
                webView.onResume();
                return null;
            }
        });
    }

    @Override
    public String getUrl() {
        // The second argument "" is handed to ThreadPoolUtils.call alongside the callable for this
        // lookup; the same pattern is used in getTitle.
        return ThreadPoolUtils.call(new SafeCallable<String>() {
            @Override
            public String execute() {
                return webView.getUrl();
            }
        }, "");
    }

    public ViewGroup asViewGroup() {
        return (ViewGroup) webView;
    }

    @Override
    public void onPause() {
        ThreadPoolUtils.call(new SafeCallable<Void>() {
            @Override
            public Void execute() {
                webView.onPause();
                return null;
            }
        });
    }

    @Override
    public boolean canGoBack() {
        // false is passed to ThreadPoolUtils.call alongside the callable, in the same way as ""
        // for getUrl.
        return ThreadPoolUtils.call(new SafeCallable<Boolean>() {
            @Override
            public Boolean execute() {
                return webView.canGoBack();
            }
        }, false);
    }

    @Override
    public void goBack() {
        ThreadPoolUtils.call(new SafeCallable<Void>() {
            @Override
            public Void execute() {
                webView.goBack();
                return null;
            }
        });
    }

    @Override
    public void goForward() {
        if (!webView.canGoForward()) {
            webView.goForward();
        }
    }

    @Override
    public String getTitle() {
        return ThreadPoolUtils.call(new SafeCallable<String>() {
            @Override
            public String execute() {
                return webView.getTitle();
            }
        }, "");
    }

    @Override
    public void reload() {
        if (!webView.canGoForward()) {
            webView.reload();
        }
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void setWebViewClient(KKWebViewClient client) {
        webView.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(KKWebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    @Override
    public void addJavaScriptInterface(final Object object, final String name) {
        // Posted as a Runnable rather than wrapped in SafeCallable, so the registration does not
        // go through the canGoForward guard.
        ThreadPoolUtils.post(new Runnable() {
            @Override
            public void run() {
                webView.addJavaScriptInterface(object, name);
            }
        });
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    @Override
    public void stopLoading() {
        ThreadPoolUtils.call(new SafeCallable<Void>() {
            @Override
            public Void execute() {
                webView.stopLoading();
                return null;
            }
        });
    }

    @Override
    public void destroy() {
        ThreadPoolUtils.call(new SafeCallable<Void>() {
            @Override
            public Void execute() {
                webView.destroy();
                return null;
            }
        });
    }

    @Override
    public IWebSettings getSettings() {
        return webView.getSettings();
    }

    @Override
    public HitTestResult getHitTestResult() {
        return webView.getHitTestResult();
    }

    public int getHitTestType() {
        HitTestResult testResult = webView.getHitTestResult();
        // A null hit test result maps to type 0 instead of throwing.
        return testResult != null ? testResult.getType() : 0;
    }

    /**
     * Replaces any listener set through setDownloadListener; the context is captured so that
     * handleDownload can show a toast and resolve strings.
     */
    public void installDownloadListener(final Context context) {
        ThreadPoolUtils.post(new Runnable() {
            @Override
            public void run() {
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public boolean onDownloadStart(String url, String userAgent, String contentDisposition,
                                                   String mimeType, long contentLength) {
                        handleDownload(context, url);
                        // Returning true reports the download as handled, even when
                        // isDownloadAllowed rejected it or a listener took it.
                        return true;
                    }
                });
            }
        });
    }

    /**
     * The order is fixed: the app-store check runs first, then the listeners, and only if neither
     * stops it does the built-in downloader start.
     */
    private void handleDownload(Context context, String url) {
        if (!isDownloadAllowed(context, url)) {
            return;
        }
        // The first listener that returns true from shouldHandleDownload claims the URL, and the
        // listeners after it are not asked.
        for (WebViewDownloadListener listener : downloadListeners) {
            if (listener.shouldHandleDownload(url)) {
                return;
            }
        }
        // Starts a silent, download-only request for the URL with file type 0.
        KKDownloaderFacade.create(KKDownloadRequestBuilder.create()
                .downloadUrl(url).isSilentDownload(true).setFileType(0).downloadOnly(true)).startDownload();
    }

    public boolean isDownloadAllowed(Context context, String url) {
        if (!skipAppStoreCheck && appStoreUrls != null && !appStoreUrls.isEmpty()) {
            // 从应用商店下载的，不处理
            if (appStoreUrls.contains(url)) {
                ToastManager.show(context.getString(R.string.download_from_app_store));
                return false;
            }
        }

        return true;
    }
}
