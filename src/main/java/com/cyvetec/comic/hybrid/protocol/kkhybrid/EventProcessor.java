/*
 * Host-side contract for a hybrid page's event handlers, which also receives Activity lifecycle
 * calls. It exposes the page's context, action bar, parameters and WebView, and sendCallback
 * delivers a result string to a named page callback.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid;

import android.content.Context;

import com.cyvetec.comic.hybrid.listener.OnAccountChangedListener;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.webview.WebViewWrapper;
import com.cyvetec.library.webview.model.HybridParam;
import com.cyvetec.librarybase.listener.ActivityLifeCycle;

public interface EventProcessor extends ActivityLifeCycle {
    Context getContext();

    ActionBar getActionBar();

    HybridParam getHybridParam();

    WebViewWrapper getWebView();

    void sendCallback(String callback, String param);

    // 在子线程处理耗时操作
    void post(Runnable r);

    //页面级回调
    void addAccountListener(OnAccountChangedListener listener);

    void removeAccountListener(OnAccountChangedListener listener);
}
