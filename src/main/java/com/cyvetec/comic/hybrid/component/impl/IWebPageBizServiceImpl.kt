/*
 * Maps the web page's business calls onto app events, navigation and sharing helpers. It also
 * parses hybrid action URLs to find the page they lead to. No state is kept between calls.
 */
package com.cyvetec.comic.hybrid.component.impl

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.cyvetec.app.floatwindow.HomeFloatWindowUtils
import com.cyvetec.client.library.webagent.api.IWebPageBizService
import com.cyvetec.comic.event.ActivityLifeCycleEvent
import com.cyvetec.comic.hybrid.manager.HybridCallbackManager
import com.cyvetec.comic.hybrid.model.eventbus.HybridBottomEvent
import com.cyvetec.comic.hybrid.model.eventbus.HybridVisibleEvent
import com.cyvetec.comic.hybrid.protocol.kkaction.WebEvent
import com.cyvetec.comic.share.HybridShareHelper
import com.cyvetec.library.webview.model.HybridParam
import com.cyvetec.navigation.NavUtils
import com.cyvetec.client.library.kkpage.event.HybridAcBackEvent
import com.cyvetec.share.ShareRequest

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class IWebPageBizServiceImpl : IWebPageBizService {

    override fun getJsonData(type: Int): JSONObject {
        // Always returns the system info for argument 1; the type argument does not change the
        // result.
        return WebEvent.currentSystemInfo(1)
    }

    override fun getStringValue(url: String?): String {
        return parseTargetUrl(url)
    }

    override fun setTarget(url: String) {
        // Posts a lifecycle event that uses the URL as the activity name and marks that activity
        // finished.
        ActivityLifeCycleEvent.create().setActivityName(url).markFinished().post()
    }

    override fun setEnabled(enabled: Boolean) {
        HybridBottomEvent(enabled).post()
    }

    override fun setMode(mode: Int) {
        // Mode 0 selects enterAc; any other value, including negative ones, selects finishAc.
        val action = if (mode == 0)
            HybridCallbackManager.HybridForwardAction.enterAc
        else
            HybridCallbackManager.HybridForwardAction.finishAc
        HybridCallbackManager.getInstance().notifyAction(action)
    }

    override fun openPage(context: Context, shareParam: HybridParam, url: String, title: String) {
        if (context == null) return
        if (shareParam == null) return
        // A non-empty share link in the param takes priority over the page URL, and the same rule
        // picks the title.
        var shareUrl = if (!TextUtils.isEmpty(shareParam.getShareLink())) {
            shareParam.getShareLink()
        } else {
            url
        }

        val shareTitle: String? = if (!TextUtils.isEmpty(shareParam.getShareTitle())) {
            shareParam.getShareTitle()
        } else {
            title
        }
        // The share sheet is shown only when the share type is positive; otherwise the call does
        // nothing.
        if (shareParam.getShareType() > 0) {
            ShareRequest.Builder(context)
                .setShareInfo(
                    HybridShareHelper.createShareBuilderWithFlag(
                        shareTitle, shareParam.getShareDesc(), shareUrl, shareParam.getShareImgUrl(),shareParam.getShareImgUrl()
                    ).build()
                )
                .setContentType(2)
                .setSourceType(0)
                .show()
        }
    }

    override fun setEnabledWithContext(enabled: Boolean, context: Context) {
        // The back event is posted every time; the main activity opens only when enabled is true.
        EventBus.getDefault().post(HybridAcBackEvent())
        if (enabled) {
            NavUtils.openMainActivity(context)
        }
    }

    override fun setEnabledWithFragment(enabled: Boolean, fragment: Fragment) {
        if (enabled) {
            // The small float icon is hidden only when enabled, but the visible event is posted
            // either way.
            HomeFloatWindowUtils.hideSmallIcon(fragment)
        }
        HybridVisibleEvent().post()
    }

    /**
     * 解析要跳转的页面的url
     */
    private fun parseTargetUrl(eventParam: String?): String {
        // Stays empty on every failure path: empty input, missing host or param, an unknown host,
        // or an exception.
        var result = ""
        if (!TextUtils.isEmpty(eventParam)) {
            try {
                // For example, a URI with host "forward" and param {"topage":"a"} yields "a".
                val uri = Uri.parse(eventParam)
                val host = uri.host
                val param = uri.getQueryParameter("param")
                // Both the host and the "param" query value must be present before any JSON is
                // parsed.
                if (TextUtils.isEmpty(host) || TextUtils.isEmpty(param)) {
                    return result
                }

                // Malformed JSON throws here, the catch below handles it, and the result stays
                // empty.
                val jsonObject = JSONObject(param)
                if (host == "forward") {
                    result = jsonObject.optString("topage")
                } else if (host == "navAction") {
                    // For navAction, target_web_url is preferred and hybrid_url is the fallback
                    // when it is empty; a missing actionTarget throws, which the catch turns into
                    // an empty result.
                    val actionTarget = jsonObject.optJSONObject("actionTarget")
                    var url = actionTarget.optString("target_web_url")
                    if (TextUtils.isEmpty(url)) {
                        url = actionTarget.optString("hybrid_url")
                    }
                    result = url
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }
}
