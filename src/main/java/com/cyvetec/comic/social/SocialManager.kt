/*
 * Keeps one login listener and one share listener, plus a map of per-platform app credentials that
 * is filled once, when the object is first used, from the JSON config `kk_social_configs`. Each
 * share method reads its platform's keys from that map, builds a `SocialParams` bundle and hands
 * it with the `ShareParams` to `SocialDelegateActivity.startShare`. The bridge objects from
 * `createShareCallback` and `createLoginCallback` do not hold a listener themselves. On each event
 * they post to the main thread and read the current `shareCallback` or `loginCallback` field only
 * then. So a listener set or cleared after a bridge was created still decides who receives the
 * event.
 */
package com.cyvetec.comic.social

import android.content.Context
import com.cyvetec.library.base.ConfigsHelper
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode
import com.cyvetec.library.social.api.PlatformConfig
import com.cyvetec.library.social.api.SocialException
import com.cyvetec.library.social.api.SocialLogger
import com.cyvetec.library.social.api.SocialParams
import com.cyvetec.library.social.api.login.SocialLoginCallback
import com.cyvetec.library.social.api.share.ShareParams
import com.cyvetec.library.social.api.share.SocialShareCallback
import com.cyvetec.library.social.main.SocialDelegateActivity
import org.json.JSONArray

object SocialManager {

    private var loginCallback: SocialLoginCallback? = null
    /**
     * Single slot like `loginCallback`; while null, share events from any bridge are dropped
     * through the safe call.
     */
    private var shareCallback: SocialShareCallback? = null
    /**
     * Flat keys such as `wx_id` or `qq_secret` across all platforms. A key whose platform entry is
     * absent from the config reads as null in the share methods, and a repeated platform entry
     * overwrites the earlier values.
     */
    private val platformConfigs: MutableMap<String, String> = linkedMapOf()
    private val thirdAccountStorage: IKvOperation = KvManager.getKeyValueOperation("third_account_info", KvMode.SINGLE_PROCESS_MODE)

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below `platformConfigs`; otherwise `loadPlatformConfigs` would write into a map that is not
     * yet assigned.
     */
    init {
        loadPlatformConfigs(Global.getContext())
    }

    @JvmStatic
    fun setLoginCallback(callback: SocialLoginCallback?) {
        // Only one login listener is kept; setting a new one replaces the previous, and null
        // silences login events.
        loginCallback = callback
    }

    @JvmStatic
    fun setShareCallback(callback: SocialShareCallback?) {
        // Bridges read this field at dispatch time, so replacing it also redirects events that
        // were posted but have not run yet.
        shareCallback = callback
    }

    // Forwards every share event to the registered share callback on the main thread
    @JvmStatic
    fun createShareCallback(): SocialShareCallback {
        // Every call returns a new bridge, but all bridges forward to the same `shareCallback`
        // field.
        return object : SocialShareCallback {
            override fun onSuccess(socialPlatform: Int) {
                // The field is read inside the `Runnable`, so if the listener is cleared before
                // the posted task runs, the event is lost.
                ThreadPoolUtils.runOnMainThread(Runnable { shareCallback?.onSuccess(socialPlatform) })
            }

            override fun onFailure(socialPlatform: Int, exception: SocialException?) {
                ThreadPoolUtils.runOnMainThread(Runnable { shareCallback?.onFailure(socialPlatform, exception) })
            }

            override fun onCancel(socialPlatform: Int) {
                ThreadPoolUtils.runOnMainThread(Runnable { shareCallback?.onCancel(socialPlatform) })
            }

            /**
             * Unlike the other events, `onError` carries no platform id, so the listener cannot
             * tell which platform failed from this call alone.
             */
            override fun onError(exception: SocialException?) {
                ThreadPoolUtils.runOnMainThread(Runnable { shareCallback?.onError(exception) })
            }

            override fun onShareTypeChanged(socialPlatform: Int) {
                ThreadPoolUtils.runOnMainThread(Runnable { shareCallback?.onShareTypeChanged(socialPlatform) })
            }

        }
    }

    // Forwards login events to the registered login callback on the main thread
    @JvmStatic
    fun createLoginCallback(): SocialLoginCallback {
        return object : SocialLoginCallback {
            override fun onFailure(socialPlatform: Int, exception: SocialException?) {
                ThreadPoolUtils.runOnMainThread(Runnable { loginCallback?.onFailure(socialPlatform, exception) })
            }

            override fun onCancel(socialPlatform: Int) {
                ThreadPoolUtils.runOnMainThread(Runnable { loginCallback?.onCancel(socialPlatform) })
            }

            override fun onError(exception: SocialException?) {
                ThreadPoolUtils.runOnMainThread(Runnable { loginCallback?.onError(exception) })
            }

            override fun onSuccess(socialPlatform: Int) {
                ThreadPoolUtils.runOnMainThread(Runnable { loginCallback?.onSuccess(socialPlatform) })
            }
        }
    }

    @JvmStatic
    fun shareWithQq(context: Context, shareParams: ShareParams) {
        // Uses the `qq` entry's `appId`, `appSecret` and `qqminiAppid`; if that entry was never
        // loaded, all three are passed as null.
        SocialDelegateActivity.startShare(
            context,
            SocialParams.BundleBuilder()
                .withAppId(platformConfigs["qq_id"])
                .withAppSecret(platformConfigs["qq_secret"])
                .withQqMiniAppid(platformConfigs["qqminiAppid"])
                .build(),
            shareParams
        )
    }

    @JvmStatic
    fun shareWithWechat(context: Context, shareParams: ShareParams) {
        // Uses the `wechat` entry's `appId`, `appSecret` and `miniUsername`.
        SocialDelegateActivity.startShare(
            context,
            SocialParams.BundleBuilder()
                .withAppId(platformConfigs["wx_id"])
                .withAppSecret(platformConfigs["wx_secret"])
                .withMiniUsername(platformConfigs["miniUsername"])
                .build(),
            shareParams
        )
    }

    @JvmStatic
    fun shareWithWeibo(context: Context, params: ShareParams) {
        // `wb_id` comes from the config field `appKey`, not `appId`. This is the only share method
        // that also passes a redirect URL and the default scopes.
        SocialDelegateActivity.startShare(
            context,
            SocialParams.BundleBuilder()
                .withAppId(platformConfigs["wb_id"])
                .withAppSecret(platformConfigs["wb_secret"])
                .withRedirectUrl(platformConfigs["wb_redirect_url"])
                .withScope(PlatformConfig.defaultScopes)
                .build(),
            params
        )
    }

    @JvmStatic
    fun shareWithoutAppConfig(context: Context, params: ShareParams) {
        // Passes no credential bundle at all, so nothing from `platformConfigs` is used.
        SocialDelegateActivity.startShare(
            context,
            null,
            params
        )
    }

    // Reads the app ids and secrets of every social platform from the bundled configs
    private fun loadPlatformConfigs(context: Context) {
        try {
            // `JSONArray` throws if the config text is not a JSON array, which lands in the catch
            // below with the map left empty.
            val array = JSONArray(ConfigsHelper.getRequiredConfig("kk_social_configs"))
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                // `getString` throws if `platform` is missing. A platform name not listed here is
                // skipped without error.
                when (jsonObject.getString("platform")) {
                    "wechat" -> {
                        // Each `getString` throws when its field is missing, which ends the loop
                        // early. For example, with `[wechat, qq]` where the wechat entry lacks
                        // `miniUsername`, `wx_id` and `wx_secret` are kept but qq is never loaded.
                        platformConfigs["wx_id"] = jsonObject.getString("appId")
                        platformConfigs["wx_secret"] = jsonObject.getString("appSecret")
                        platformConfigs["miniUsername"] = jsonObject.getString("miniUsername")
                    }
                    "qq" -> {
                        platformConfigs["qq_id"] = jsonObject.getString("appId")
                        platformConfigs["qq_secret"] = jsonObject.getString("appSecret")
                        platformConfigs["qqminiAppid"] = jsonObject.getString("qqminiAppid")
                    }
                    "weibo" -> {
                        platformConfigs["wb_id"] = jsonObject.getString("appKey")
                        platformConfigs["wb_secret"] = jsonObject.getString("appSecret")
                        platformConfigs["wb_redirect_url"] = jsonObject.getString("redirectUrl")
                    }
                    "huawei" -> {
                        platformConfigs["hw_id"] = jsonObject.getString("appKey")
                        platformConfigs["hw_secret"] = jsonObject.getString("appSecret")
                    }
                }
            }
        } catch (e: Exception) {
            // This runs inside the object's initializer, so the rethrow makes the first access to
            // `SocialManager` fail. Without logging enabled, the error is only logged and the
            // object works with whatever part of the map was filled.
            if (LogUtils.enabled) {
                throw IllegalArgumentException(e)
            } else {
                SocialLogger.logError("", e)
            }
        }
    }
}
