/*
 * Routes URLs intercepted from a web page to native handling. Opaque URIs are launched as Android
 * intents, while kkhybrid and kkopenhybrid URIs are split into an action name, callback name and
 * param and handed to the EventController; kkopenhybrid URIs go on only when the current page's
 * host is listed in config. Actions named requestapi are queued to a dedicated HandlerThread and
 * dispatched there, and every other action is dispatched on the caller's thread. Results return
 * through sendCallback, which posts to a main-looper handler that builds a javascript: URL and
 * loads it into the web view. onDestroy quits the worker looper and drops the UI handler and web
 * view, so later callbacks are ignored.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.app.KKConfigManager;
import com.cyvetec.client.library.page.api.presenter.HybridPagePresenter;
import com.cyvetec.comic.hybrid.listener.OnAccountChangedListener;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.event.EventController;
import com.cyvetec.comic.util.WebUtils;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.webview.WebViewWrapper;
import com.cyvetec.library.webview.model.HybridParam;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HybridEventProcessor implements EventProcessor {
    private static final String TAG = "KKMH" + HybridEventProcessor.class.getSimpleName();
    private Context context;
    private UIThreadHandler uiHandler;
    private WebViewWrapper webView;
    private ActionBar actionBar;
    private HybridEventHandler eventHandler;
    private EventController eventController;
    private HybridParam hybridParam;
    private List<OnAccountChangedListener> accountListeners;
    private HandlerThread workerThread; // 处理hybrid事件的worker线程

    /**
     * Starts the worker thread right away, so each instance owns a running thread until onDestroy
     * quits its looper; HandlerThread.getLooper waits until that looper exists, so eventHandler is
     * bound before the constructor returns.
     */
    public HybridEventProcessor(Context context, WebViewWrapper webView, HybridPagePresenter pagePresenter) {
        this.context = context;
        this.webView = webView;
        this.eventController = new EventController(this, pagePresenter);
        this.uiHandler = new UIThreadHandler(Looper.getMainLooper());
        workerThread = new HandlerThread("HybridWorkerThread");
        workerThread.start();
        this.eventHandler = new HybridEventHandler(workerThread.getLooper());
    }

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setHybridParam(HybridParam hybridParam) {
        this.hybridParam = hybridParam;
    }

    @Override
    public ActionBar getActionBar() {
        return actionBar;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Returns true when the URL was consumed here, even if nothing came of it, and false when the
     * caller should load it normally: an empty URL, an opaque URI that parses to no intent, or any
     * other scheme.
     */
    public boolean handleHybridEvent(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (LogUtil.enabled) {
            LogUtil.logObjects(TAG, "handleHybridEvent, url: ", url);
        }
        Uri uri = Uri.parse(url);
        // An opaque URI's scheme-specific part does not start with a slash, as in "tel:123", so it
        // cannot carry the host/query layout read below and is treated as an intent launch
        // instead.
        if (uri.isOpaque()) { // 非透明，opaque:不透明的
            try {
                Intent intent = parseIntent(url);
                if (intent != null) {
                    // Adding BROWSABLE and clearing the explicit component on both the intent and
                    // its selector limits resolution to activities that accept browser-style
                    // intents rather than a component named in the URL.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    Intent selector = intent.getSelector();
                    if (selector != null) {
                        selector.addCategory(Intent.CATEGORY_BROWSABLE);
                        selector.setComponent(null);
                    }
                    context.startActivity(intent);
                } else {
                    return false;
                }
            } catch (Exception e) {
                // A launch failure is only reported; the method still returns true, so the URL is
                // swallowed.
                ErrorReporter.getInstance().handle(new Exception("handleHybridEvent start activity error, when uri -> " + url));
            }
            return true;
        }

        // kkhybrid events are accepted from any page; kkopenhybrid events also need the page host
        // check below.
        boolean needCheckAuth = false;
        if (TextUtils.equals(uri.getScheme(), "kkhybrid")) {
            needCheckAuth = false;
        } else if (TextUtils.equals(uri.getScheme(), "kkopenhybrid")) {
            needCheckAuth = true;
        } else {
            return false;
        }

        if (needCheckAuth) {
            boolean inWhiteList = false;

            // The config value is a comma-separated host list; each entry is compared with the
            // page host by exact, case-sensitive string equality, with no trimming.
            String whiteList = KKConfigManager.getInstance().getString("CookieAccessWhiteList","");
            String host = null;
            try {
                // The host comes from the page currently loaded in the web view, not from the
                // event URL; a malformed or null page URL leaves host null and fails the check.
                host = new URL(webView.getUrl()).getHost();
            } catch (Exception e) {
                if (LogUtil.enabled) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(whiteList) && null != host) {
                String[] hosts = whiteList.split(",");
                for (String whiteHost : hosts) {
                    if (whiteHost.equals(host)) {
                        inWhiteList = true;
                        break;
                    }
                }
            }

            // A rejected event still returns true, so the URL is consumed and not loaded as a
            // page.
            if (!inWhiteList) {
                return true;
            }
        }

        String actionName = uri.getHost();
        String callbackMethodName = uri.getQueryParameter("callback");
        String param = uri.getQueryParameter("param");

        // requestapi is moved off the calling thread; every other action is dispatched
        // synchronously here.
        if (TextUtils.equals("requestapi", actionName)) {
            return handleRequestApi(uri, actionName);
        } else {
            eventController.dispatchEvent(actionName, callbackMethodName, param);
            return true;
        }
    }

    private boolean handleRequestApi(Uri uri, String actionName) {
        // Message code 1 is the one HybridEventHandler acts on; the whole Uri travels as obj and
        // its callback and param are read again on the worker thread.
        Message message = eventHandler.obtainMessage(1, uri);
        message.sendToTarget();
        return true;
    }

    private Intent parseIntent(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Intent intent = null;

        try {
            // With URI_INTENT_SCHEME an "intent:" URI becomes a full Intent, and other schemes
            // yield an ACTION_VIEW intent on the URI; a syntax error is logged and yields null.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Log.e(TAG, "parse intent failed : " + e.toString());
        }
        return intent;
    }

    @Override
    public void sendCallback(String callbackMethodName, String param) {
        // May be called from any thread because the work is posted to the main looper; after
        // onDestroy uiHandler is null and the callback is dropped.
        if (uiHandler != null) {
            Message message = uiHandler.obtainMessage();
            ContentValues values = new ContentValues();
            values.put("callback", callbackMethodName);
            values.put("data", param);
            message.obj = values;
            uiHandler.sendMessage(message);
        }
    }

    public void notifyAccountChanged() {
        if (accountListeners == null) {
            return;
        }
        // Listeners run on the calling thread in the order they were added.
        for (OnAccountChangedListener accountListener : accountListeners) {
            accountListener.onAccountChanged();
        }
    }

    @Override
    public void addAccountListener(OnAccountChangedListener listener) {
        // Null and duplicate listeners are ignored, and the list is created on first add.
        if (listener == null) {
            return;
        }
        if (accountListeners == null) {
            accountListeners = new ArrayList<>();
        }
        if (accountListeners.contains(listener)) {
            return;
        }
        accountListeners.add(listener);
    }

    @Override
    public void removeAccountListener(OnAccountChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (accountListeners == null) {
            return;
        }
        accountListeners.remove(listener);
    }

    /**
     * page lifecycle
     */
    @Override
    public void onCreate() {
        eventController.onCreate();
    }

    @Override
    public void onStart() {
        eventController.onStart();
    }

    @Override
    public void onResume() {
        eventController.onResume();
    }

    @Override
    public void onPause() {
        eventController.onPause();
    }

    @Override
    public void onStop() {
        eventController.onStop();
    }

    @Override
    public void onDestroy() {
        eventController.onDestroy();

        // Quitting the looper discards requestapi messages not yet handled, and later post calls
        // on eventHandler no longer run.
        if(workerThread != null && workerThread.getLooper() != null){
            workerThread.getLooper().quit();
        }

        uiHandler = null;
        webView = null;
    }

    @Override
    public void post(Runnable task) {
        // Tasks run on the worker thread, in order with queued requestapi messages.
        if (task != null) {
            eventHandler.post(task);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        eventController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public HybridParam getHybridParam() {
        return hybridParam;
    }

    @Override
    public WebViewWrapper getWebView() {
        return webView;
    }

    public boolean isEventProcessing() {
        // Reports the controller's pending browser-close state; false when there is no controller.
        return eventController == null ? false : eventController.hasBrowserCloseEvent();
    }

    /**
     * private class
     */
    private class UIThreadHandler extends Handler {

        UIThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (context == null) {
                return;
            }

            // Skips the web view once the hosting activity is finishing.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }

            ContentValues values = (ContentValues) msg.obj;
            String callbackName = values.getAsString("callback");
            String param = values.getAsString("data");
            boolean paramEmpty = TextUtils.isEmpty(param);
            String callbackUrl;
            // With no callback name, a non-empty param is itself the URL to load.
            if (TextUtils.isEmpty(callbackName)) {
                if (paramEmpty) {
                    return;
                }
                callbackUrl = param;
                if (LogUtil.enabled) {
                    LogUtil.logObjects(TAG, "UIThreadHandler.handleMessage, will load : ", callbackUrl);
                }
            } else {
                if (paramEmpty) {
                    // With callback "onDone", an empty param gives "javascript:onDone()", and
                    // param abc gives "javascript:onDone('abc')" after passing through
                    // WebUtils.escapeQuotes.
                    callbackUrl = "javascript:" + callbackName + "()";
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append("javascript:")
                            .append(callbackName)
                            .append("('")
                            .append(WebUtils.escapeQuotes(param))
                            .append("')");
                    callbackUrl = builder.toString();
                }
                if (LogUtil.enabled) {
                    LogUtil.logObjects(TAG, "length: ", callbackUrl.length(),
                            ", callbackUrl: ", callbackUrl);
                }
            }
            if (webView != null) {
                webView.loadUrl(callbackUrl);
            }
        }
    }

    private class HybridEventHandler extends Handler {
        public HybridEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any code other than 1 are ignored.
            if (msg.what == 1) {
                Uri uri = (Uri) msg.obj;
                String callbackMethodName = uri.getQueryParameter("callback");
                String param = uri.getQueryParameter("param");
                eventController.dispatchEvent("requestapi", callbackMethodName, param);
            }
        }
    }
}
