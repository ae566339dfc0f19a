/*
 * Pins a home-screen shortcut that opens a given web link when a web page asks for one.
 * handleRequest checks that name, icon and link are strings and non-empty, and replies with a
 * business error for the first one that fails. createShortcut then builds a hybrid-type shortcut
 * intent that carries the link and hands it to ShortCutManager. The image-load callback it passes
 * decides the reply: success plus a toast, or a client error.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.graphics.Bitmap
import android.text.TextUtils

import com.dordero.asia.fareast.R
import com.cyvetec.KKMHApp
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.business.shortcut.ShortCutManager
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.businessbase.util.UIUtil

import unnamed.ProtocolError

@HybridEvent
class CreateLinkDeskHandler : AbsHybridHandler() {

    override fun handleRequest(request: Request, callback: EventCallback) {
        checkParamType(request.params, "name", String::class.java)
        checkParamType(request.params, "icon", String::class.java)
        checkParamType(request.params, "link", String::class.java)
        val name: String = request.params!!.getString("name")
        if (TextUtils.isEmpty(name)) {
            sendResponse(ProtocolError.BIZ_ERROR.code, "Shortcut name can not be empty!")
            return
        }
        val icon: String = request.params!!.getString("icon")
        if (TextUtils.isEmpty(icon)) {
            sendResponse(ProtocolError.BIZ_ERROR.code, "Shortcut icon can not be empty!")
            return
        }
        val link: String = request.params!!.getString("link")
        if (TextUtils.isEmpty(link)) {
            sendResponse(ProtocolError.BIZ_ERROR.code, "Shortcut link can not be empty!")
            return
        }
        createShortcut(name, icon, link)
    }

    private fun createShortcut(name: String, icon: String, link: String) {
        val intent = ShortCutManager.getShortcutIntent("SHORTCUT_TYPE_HYBRID")
        intent.putExtra("intent_key_hybrid_url", link)
        // The reply waits for this callback, so handleRequest returns before any response is sent.
        // onSuccess uses the handler's callback member, because createShortcut takes no callback
        // parameter.
        ShortCutManager.pinShortcut(name, icon, intent, object : FrescoImageHelper.Target {
            override fun onSuccess(bitmap: Bitmap?) {
                sendSuccessResponse(callback)
                UIUtil.showToastResId(KKMHApp.getInstance(), R.string.shortcut_created_success)
            }

            override fun onFailure(t: Throwable?) {
                // A null throwable or a null message falls back to the fixed text.
                sendResponse(ProtocolError.CLIENT_ERROR.code, t?.message ?: "Image load fail!")
            }

        })
    }

    companion object {}
}
