/*
 * Turns the hybrid page's share and navigation control on or off at a web page's request.
 * handleEvent reads btn_show and treats only the value 1 as enabled. It passes that flag to the
 * page presenter and replies with an empty success. When no presenter was supplied, it replies
 * with an error instead.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import com.cyvetec.client.library.basepage.view.ShareViewConfig;
import com.cyvetec.client.library.page.api.presenter.HybridPagePresenter;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.library.hybrid.sdk.IHybridPresenter;

import org.json.JSONObject;

public class ActionBarShare extends Event {

    public ActionBarShare(EventProcessor processor, IHybridPresenter presenter) {
        super(processor);
        this.presenter = presenter;
    }

    @Override
    void handleEvent(final String callbackName, JSONObject data) {
        if (presenter == null) {
            sendResponse(callbackName, errorResponse("The fragment is no HybridFragment!"));
            return;
        }

        // Any other value disables the control, including a missing key, for which optInt yields
        // 0.
        boolean hasShare = data.optInt("btn_show") == 1;
        ShareViewConfig.ShareClickListener shareClickListener = new ShareViewConfig.ShareClickListener() {};

        new ShareViewConfig("", "", "", shareClickListener)
                .setEnabled(hasShare);
        ((HybridPagePresenter) presenter).setNavigationEnabled(hasShare);
        sendResponse(callbackName, successResponseNoData());
    }
}
