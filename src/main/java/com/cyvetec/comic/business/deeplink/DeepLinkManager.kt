/*
 * Turns a shared command string into in-app navigation, taking it from a "deeplinks" scheme intent
 * or from the clipboard. handleIntent finds the text, checks it for the marker, clears the
 * clipboard and flags the intent, then hands off to processPayload. processPayload Base64-decodes
 * the text and splits it into three colon-separated fields. A client-type payload carries the
 * model JSON inline, while a server-type payload carries a token that is resolved over the
 * network. dispatchAction then navigates and reports tracking events, calling the shared
 * jumpHandler first when one is set.
 */
package com.cyvetec.comic.business.deeplink

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.tracker.horadric.VisitPageHelper
import com.cyvetec.comic.rest.APIRestClient
import com.cyvetec.comic.rest.model.API.DeepLinkResponse
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.Base64Utils
import com.cyvetec.library.base.utils.FutureTaskCompat
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.TextUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.navaction.INavActionHandlerService
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.tracker.api.TrackerApi
import com.cyvetec.pay.tripartie.param.PaySource
import com.cyvetec.track.entity.ShareOpenAPPDetailPageModel
import java.net.URLDecoder
import org.json.JSONObject

/**
 * 口令跳转
 */
object DeepLinkManager {

    private const val TAG = "DeepLink"
    /**
     * Substring that the raw, still-encoded text must contain before any decoding is tried.
     */
    private const val PAYLOAD_MARKER = "X2trbWhf"
    private const val PARAM_TYPE_CLIENT = "0"
    private const val PARAM_TYPE_SERVER = "1"

    // 标记该 Intent 中的口令已处理过
    private const val KEY_PROCESSED = "hasProcessedDeeplink"

    /**
     * Optional hook invoked just before every navigation; while it stays null nothing extra
     * happens.
     */
    private var jumpHandler: IDeepLinkJump? = null
    private val clipboardManager = Global.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    /**
     * Only tracking entries whose event name is in this set are forwarded to the tracker.
     */
    private val trackActions = setOf(
        "ShareOpenAPPDetailPage",
        "OpenAppByDeepLink"
    )

    /**
     * Returns true only when a payload was found and navigation was dispatched. A scheme intent
     * already flagged as processed falls back to reading the clipboard instead.
     */
    fun handleIntent(context: Context, intent: Intent?): Boolean {
        val isScheme = intent?.data?.run { host == "deeplinks" }
        val uri = intent?.data

        // Holds the candidate text, taken either from the scheme "param" query or from the first
        // clipboard item.
        var queryParameter: String?
        if (isScheme == true && intent!!.getBooleanExtra(KEY_PROCESSED, false).not()) {
            queryParameter = uri?.getQueryParameter("param")?.toString()
        } else {
            // Reached for any non-scheme intent, a null intent, or a scheme intent already flagged
            // as processed.
            val clipData = clipboardManager.primaryClip
            queryParameter =    if (clipData != null && clipData.itemCount > 0) {
                clipData.getItemAt(0).text?.toString()?.let {
                   // If URL decoding fails, the undecoded clipboard text is used instead.
                   try { URLDecoder.decode(it, "UTF-8") } catch (e: Exception) { e.printStackTrace(); it }
                }
            } else null
        }

        if (isDeepLinkPayload(queryParameter)) {
            // Replaces the clipboard with empty text so the same command is not picked up again on
            // the next call.
            ClipData.newPlainText(null, "")?.run {
                clipboardManager.setPrimaryClip(this)
            }
            // Flags the intent so a later call with the same intent skips its scheme parameter.
            intent?.putExtra(KEY_PROCESSED, true)
            return processPayload(context, queryParameter!!)
        }
        return false
    }

    private fun isDeepLinkPayload(queryParameter: String?): Boolean {
        return queryParameter?.contains(PAYLOAD_MARKER) ?: false
    }

    // 解码后的内容按 ":" 分为三段，第二段为类型，第三段为数据
    private fun processPayload(context: Context, queryParameter: String): Boolean {
        var splitContent: Array<String> = arrayOf()
        try {
            LogUtil.logTagged(TAG, "queryParameter: $queryParameter")
            // Any decoding or splitting exception leaves splitContent empty, which the size check
            // below then rejects.
            val decryStr = Base64Utils.decodeToString(queryParameter)
            // The limit of 3 keeps colons inside the JSON intact, e.g. "a:0:{\"k\":\"v\"}" splits
            // into "a", "0" and "{\"k\":\"v\"}".
            splitContent = decryStr.split(Regex(":"), 3).toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (splitContent.size != 3) {
            LogUtil.logTagged(TAG, "not valid parameter length.")
            return false
        } else if (splitContent[1] == PARAM_TYPE_SERVER) {
            // Server-type payloads carry only a token and timestamp, and an unparsable body
            // returns false.
            val deepLinkServerModel = GsonUtil.fromJson(splitContent[2], DeepLinkServerModel::class.java) ?: return false
            val token = deepLinkServerModel.token
            val timeStamp = deepLinkServerModel.timestamp
            LogUtil.logTagged(TAG, "${splitContent[2]}, analysis by server. token: $token, timestamp: $timeStamp")
            // An empty token falls through to the final return false.
            if (TextUtils.isEmpty(token).not()) {
                // Blocks the calling thread for up to 2000 ms, with null as the fallback value, so
                // a slow or failed request yields false.
                val deepLinkAppModel: DeepLinkAppModel? = requestDeepLinkData(token!!).getWithTimeout(2000L, null)
                return if (deepLinkAppModel == null) {
                    false
                } else {
                    dispatchAction(context, deepLinkAppModel)
                    true
                }
            }
        } else if (splitContent[1] == PARAM_TYPE_CLIENT) {
            val deepLinkAppModel = GsonUtil.fromJson(splitContent[2], DeepLinkAppModel::class.java) ?: return false
            LogUtil.logTagged(TAG, "${splitContent[2]}, analysis by app")
            dispatchAction(context, deepLinkAppModel)
            return true
        } else {
            LogUtil.logTagged(TAG, "not valid parameter type.")
        }
        return false
    }

    /**
     * Completes the returned future with the response's extra model only when its type is
     * "OPEN_APP", and with null on any other type or on a network failure.
     */
    private fun requestDeepLinkData(token: String): FutureTaskCompat<DeepLinkAppModel> {
        val futureTaskCompat = FutureTaskCompat<DeepLinkAppModel>()
        // Callbacks are not delivered on the UI thread, so they can complete the future while the
        // caller waits in getWithTimeout.
        APIRestClient.getInstance().getDeepLink(token).setCallbackOnUiThread(false).enqueueCallback(object: Callback<DeepLinkResponse> {
            override fun onSuccessful(result: DeepLinkResponse) {
                handleResponse(result)
            }
            override fun onFailure(e: NetException) {
                LogUtil.logTagged(TAG, "token: $token, get e: , ${e.code}")
                futureTaskCompat.set(null)
            }

            fun handleResponse(response: DeepLinkResponse) {
                if (response.type == "OPEN_APP") {
                    futureTaskCompat.set(response.extra)
                } else {
                    futureTaskCompat.set(null)
                }
            }
        })
        return futureTaskCompat
    }

    /**
     * Does nothing when the model has no action. Any exception thrown by the jump hook, the
     * navigation or the tracking is logged and swallowed.
     */
    private fun dispatchAction(context: Context, deepLinkAppModel: DeepLinkAppModel) {
        deepLinkAppModel.action?.run {
            // The extras tag the navigation as a deeplink entry with the default pay source.
            val builder = NavActionHandler.Builder(context, this)
            builder.putExtra("nav_action_triggerPage", "无")
                .putExtra("nav_action_paySource", PaySource.defaultSource())
                .putExtra("nav_action_type", INavActionHandlerService.Type.deepLinkType())
                .putExtra("nav_action_entrance", "deeplinks")
            try {
                jumpHandler?.jump()
                builder.execute()
                // Runs only after builder.execute returns without throwing.
                VisitPageHelper.setCold(true)
                trackEvents(deepLinkAppModel)
            } catch (e: Exception) {
                LogUtils.errorFormat(TAG, e.message)
            }
        }
    }

    private fun trackEvents(deepLinkAppModel: DeepLinkAppModel) {
        // Versions at or above "2.0.0" use trackingList filtered by trackActions. Lower versions
        // send the single tracking element as a ShareOpenAPPDetailPageModel.
        if (TextUtil.compareVersion(deepLinkAppModel.version, "2.0.0") >= 0) {
            deepLinkAppModel.trackingList?.forEach {
                val model: DeepLinkEventModel? = GsonUtil.fromJsonElement(it, DeepLinkEventModel::class.java)
                model?.propertyEvent?.run {
                    if (trackActions.contains(this)) {
                        // Sends the whole raw tracking element as the event properties, not just
                        // the parsed fields.
                        ARouter.getInstance().navigation(TrackerApi::class.java).track2Sensor(this, JSONObject(it.toString()))
                    }
                }
            }
        } else {
            val model: ShareOpenAPPDetailPageModel? = GsonUtil.fromJsonElement(deepLinkAppModel.tracking, ShareOpenAPPDetailPageModel::class.java)
            ShareOpenAPPDetailPageModel.track(model)
        }
    }
}
