/*
 * Handles a hybrid-page request to pin a home-screen shortcut that opens a given link. handleEvent
 * checks that the JSON has a non-empty name, icon and link. At the first one missing, it answers
 * the callback with an error and stops. createShortcut then builds a hybrid-type shortcut intent
 * carrying the link and passes it to ShortCutManager.pinShortcut, whose image callback sends the
 * final success or error response.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dordero.asia.fareast.R;
import com.cyvetec.KKMHApp;
import com.cyvetec.comic.business.shortcut.ShortCutManager;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.library.businessbase.util.UIUtil;

import org.json.JSONObject;

public class Shortcut extends Event {
    public Shortcut(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(final String callback, JSONObject jsonObject) {
        // optString yields an empty string for a missing key, so an absent field and a blank field
        // are both rejected here.
        String name = jsonObject.optString("name");
        if (TextUtils.isEmpty(name)) {
            sendResponse(callback, errorResponse("Shortcut name can not be empty!"));
            return;
        }

        String icon = jsonObject.optString("icon");
        if (TextUtils.isEmpty(icon)) {
            sendResponse(callback, errorResponse("Shortcut icon can not be empty!"));
            return;
        }

        String link = jsonObject.optString("link");
        if (TextUtils.isEmpty(link)) {
            sendResponse(callback, errorResponse("Shortcut link can not be empty!"));
            return;
        }

        createShortcut(name, icon, link, callback);
    }

    @Override
    public boolean requiresParam() {
        return true;
    }

    private void createShortcut(final String name, final String icon, final String link, final String callback) {
        Intent shortcutIntent = ShortCutManager.getShortcutIntent("SHORTCUT_TYPE_HYBRID");
        // The link travels as an intent extra, so whatever handles the shortcut intent receives
        // the page to open.
        shortcutIntent.putExtra("intent_key_hybrid_url", link);

        ShortCutManager.pinShortcut(name, icon, shortcutIntent,
                new FrescoImageHelper.Target() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // The callback is answered only once the icon bitmap arrives; a failed
                        // load answers with an error and shows no toast.
                        sendResponse(callback, successResponseNoData());
                        UIUtil.showToastResId(KKMHApp.getInstance(), R.string.shortcut_created_success);
                    }

                    @Override
                    public void onFailure(Throwable cause) {
                        sendResponse(callback, errorResponse("Image load fail!"));
                    }
                });
    }
}
