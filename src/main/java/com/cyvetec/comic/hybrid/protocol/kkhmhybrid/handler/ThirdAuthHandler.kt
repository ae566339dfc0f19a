/*
 * Starts a third-party authorization from a web page request and sends the outcome back as JSON.
 * handleRequest checks auth_param, gets a pay channel and calls its auth with the current
 * Activity. The result does not return from that call: it arrives as an AuthResultEvent through
 * the default EventBus, which this handler listens to only between onStart and onStop.
 * authInProgress is set while an authorization is running and is cleared on every failure path and
 * when a result event arrives.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.app.Activity
import android.text.TextUtils
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.pay.api.PayChannelFactory
import com.cyvetec.library.pay.api.event.AuthResultEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import unnamed.ProtocolError

/**
 * 第三方授权
 */

@HybridEvent
class ThirdAuthHandler : AbsHybridHandler() {
    /**
     * isPersistent reports the negation of this flag, so it is false only while an authorization
     * is running.
     */
    private var authInProgress: Boolean = false

    override fun isPersistent(): Boolean = !authInProgress

    override fun handleRequest(request: Request, callback: EventCallback) {
        checkParamType(request.params, AUTH_PARAM, String::class.java)
        val authParam = request.params?.getString(AUTH_PARAM)

        // A missing or empty auth_param is rejected with BAD_REQUEST before any state changes.
        if (TextUtils.isEmpty(authParam)) {
            sendResponse(ProtocolError.BAD_REQUEST.getCode(), "authParam is empty")
            return
        }
        authInProgress = true

        val kkBasePay = PayChannelFactory.getPayChannel(1)
        if (kkBasePay == null) {
            sendResponse(ProtocolError.NOT_FOUND.getCode(), "protocol dont support")
            authInProgress = false
            return
        }

        val context = presenter.getContext()
        // auth needs a live Activity. Otherwise CLIENT_ERROR is sent and the flag is reset so the
        // handler is not left marked as busy.
        if (context is Activity && !context.isFinishing) {
            kkBasePay.auth(context, authParam)
        } else {
            sendResponse(ProtocolError.CLIENT_ERROR.getCode(), "not found activity or activity is finishing")
            authInProgress = false
        }
    }


    /**
     * A null event or a null bundle produces a null success payload, and the flag is cleared in
     * either case.
     */
    @Subscribe
    fun onAuthResult(event: AuthResultEvent?) {
        sendSuccessResponse(buildResultJson(event))
        authInProgress = false
    }

    private fun buildResultJson(event: AuthResultEvent?): JSONObject? {
        var result: JSONObject? = null
        if (event == null || event.bundle == null) return null
        try {
            result = JSONObject()
            // Copies every bundle entry under its own key. If put throws, the exception is printed
            // and the partly filled object is still returned.
            event.bundle!!.keySet().forEach {
                result!!.put(it, event.bundle!![it])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private companion object {
        const val AUTH_PARAM = "auth_param"
    }
}
