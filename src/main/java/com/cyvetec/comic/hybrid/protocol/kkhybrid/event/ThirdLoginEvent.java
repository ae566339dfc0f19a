/*
 * Lets a hybrid page ask for the login state, prompting a login first when the user is signed out.
 * handleEvent either reports at once or shows the login sheet and registers a listener, whose
 * account change triggers notifyLoginStatus. That method unregisters the listener and sends the
 * status, scheme, version and network code to the stored callback. For a logged-in user on a
 * "score_market" page, it then either resumes the web view or rewrites the page URL to redirect
 * back to the current one and refreshes it.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.client.library.page.api.presenter.HybridPagePresenter;
import com.cyvetec.comic.hybrid.listener.OnAccountChangedListener;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.webview.WebViewWrapper;
import com.cyvetec.library.webview.model.HybridParam;
import com.library.hybrid.sdk.IHybridPresenter;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ThirdLoginEvent extends Event {
    /**
     * Callback name from the latest request, kept so that the asynchronous notification after
     * login still knows which callback to answer.
     */
    private String eventName;

    public ThirdLoginEvent(EventProcessor processor, IHybridPresenter presenter) {
        super(processor);
        this.presenter = presenter;
    }

    private OnAccountChangedListener accountChangedListener = new OnAccountChangedListener() {
        @Override
        public void onAccountChanged() {
            notifyLoginStatus(false);
        }
    };
    private static final String logTag = "hybrid_event" + ThirdLoginEvent.class.getSimpleName();

    @Override
    void handleEvent(String callbackMethod, JSONObject object) {
        eventName = callbackMethod;
        Log.e(logTag, callbackMethod);
        if (!AccountManager.isLoggedIn()) {
            AccountManager.showLoginSheet(processor.getContext());
            // The listener is added after the sheet is shown, and notifyLoginStatus removes it
            // first, so one account change produces one reply.
            processor.addAccountListener(accountChangedListener);
        } else {
            notifyLoginStatus(true);
        }
    }

    public void notifyLoginStatus(boolean isCache) {
        this.processor.removeAccountListener(accountChangedListener);
        JSONObject json = new JSONObject();
        try {
            // 2 means logged in and 1 means not; the state is read again here rather than passed
            // in, so a dismissed login sheet reports 1.
            int status = AccountManager.isLoggedIn() ? 2 : 1;
            json.put("status", status);
            json.put("schema", "dordero");
            json.put("version", String.valueOf(Global.getVersionCode()));
            int network;
            if (NetworkUtil.isNetworkConnectedRecorded()) {
                network = NetworkUtil.isWifiConnectedRecorded() ? 1 : 2;
            } else {
                network = -1;
            }
            json.put("network", network);
            String results = successResponse(json);
            sendResponse(eventName, results);
            if (status == 2) {
                HybridParam hybridParam = processor.getHybridParam();
                if (hybridParam != null && "score_market".equals(hybridParam.getServiceType())) {
                    WebViewWrapper webViewWrapper = processor.getWebView();
                    if (webViewWrapper != null) {
                        // isCache is true only when the user was already logged in at request
                        // time, so the loaded page is kept and merely resumed.
                        if (isCache) {
                            webViewWrapper.onResume();
                        } else {
                            String url = webViewWrapper.getUrl();
                            // The response was already sent above, so these early returns only
                            // skip the redirect.
                            if (TextUtils.isEmpty(url)) return;
                            String urlOld = hybridParam.getUrl();
                            if (TextUtils.isEmpty(urlOld)) return;
                            try {
                                // For a stored URL page?a=1 and a current URL p/q?r, the new URL
                                // is page?dbredirect=p%2Fq%3Fr. The page is reloaded only if the
                                // presenter is a HybridPagePresenter.
                                String[] split = TextUtils.split(urlOld, "[?]");
                                if (Utility.isEmpty(split)) return;
                                String newPage = split[0] + "?dbredirect=" + URLEncoder.encode(url, "UTF-8");
                                LogUtil.logTagged(logTag, " newPage :" + newPage);
                                hybridParam.setUrl(newPage);
                                if (null != presenter && presenter instanceof HybridPagePresenter) {
                                    ((HybridPagePresenter) presenter).refreshPage();
                                }
                            } catch (Exception e) {
                                if (LogUtil.enabled)
                                    e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            String results = errorResponse(e.getMessage());
            sendResponse(eventName, results);
            if (LogUtil.enabled)
                e.printStackTrace();
        }
    }


    @Override
    public boolean requiresParam() {
        return false;
    }
}
