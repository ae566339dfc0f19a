/*
 * Routes an intent that arrives from outside the app to the right screen. handleExternalIntent
 * first makes sure MainActivity exists, then tries four handlers in a fixed order: push payload,
 * shortcut, cyvetec scheme and deep link, stopping at the first that reports a start. The scheme
 * handler reports the link, then picks a target by host: a web page, a topic or a comic, each
 * needing a valid query parameter. The push handler builds a NavActionHandler from the
 * KKPushBanner extra and runs it. The Boolean results tell the caller whether some page was
 * opened.
 */
package com.cyvetec.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyvetec.comic.business.deeplink.DeepLinkManager
import com.cyvetec.comic.business.deeplink.SchemeManager
import com.cyvetec.comic.business.shortcut.ShortCutManager
import com.cyvetec.comic.launch.LaunchComicDetail
import com.cyvetec.comic.launch.LaunchTopicDetail
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel
import com.cyvetec.comic.rest.APIRestClient
import com.cyvetec.comic.util.WebUtils
import com.cyvetec.community.ugc.soundvideo.ShortVideoPostsFrom
import com.cyvetec.community.ugc.soundvideo.WordTabCategory
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.TextUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.navaction.INavActionHandlerService
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.callback.NavActionPushCallback
import com.cyvetec.main.MainActivity
import com.cyvetec.pay.tripartie.param.PaySource
import com.cyvetec.tpush.model.entity.KKPushBanner
import com.cyvetec.track.entity.ReadComicModel

/**
 *
 * 类描述：外部跳转管理
 *
 */
object ExternalJumpManager {

    // 外部跳转的入口，依次尝试push、快捷方式、scheme和deeplink
    fun handleExternalIntent(activity: Activity?, intent: Intent?): Boolean {
        if (activity == null || intent == null) {
            return false
        }
        // When no MainActivity is recorded, it is started before any handler runs, so a target
        // page opened afterwards is launched after it; a push banner's action type is copied onto
        // that intent.
        if (!ActivityRecordMgr.getInstance().hasActivity(MainActivity::class.java)) {
            val mainIntent = Intent(activity, MainActivity::class.java)
            if (intent.hasExtra("PushMessage")) {
                val banner =
                    intent.getParcelableExtra<KKPushBanner>("PushMessage")
                mainIntent.putExtra("ActionType", banner?.actionType)
            }
            activity.startActivity(mainIntent)
        }
        //处理Push相关的数据
        var isStarted = tryJumpPushPage(activity, intent)
        if (isStarted) {
            LogUtils.trace("ExternalJump", "forward: push")
        }

        if (!isStarted) {
            isStarted = ShortCutManager.handleShortcutIntent(activity, intent)
            if (isStarted) {
                LogUtils.trace("ExternalJump", "forward: shortcut")
            }
        }

        if (!isStarted) {
            isStarted = handleSchemeIntent(activity, intent)
            if (isStarted) {
                LogUtils.trace("ExternalJump", "forward: scheme")
            }
        }

        if (!isStarted) {

            isStarted = DeepLinkManager.handleIntent(activity, intent)
            if (isStarted) {
                LogUtil.logTagged("ExternalJump", "forward: deeplink")
            }
        }
        return isStarted
    }

    private fun handleSchemeIntent(activity: Activity, intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }
        if (SchemeManager.isCyvetecScheme(intent)) {
            // Every cyvetec scheme is reported as a deep link before the host is checked,
            // including ones that fail later.
            APIRestClient.getInstance().trackDeepLink(intent.dataString, null)
            if (SchemeManager.isOpenHost(intent)) {
                val targetUrl = intent.data?.getQueryParameter("target_web_url")
                // A target URL that WebUtils.isHttpUrl rejects ends the scheme path with false.
                if (!WebUtils.isHttpUrl(targetUrl)) {
                    return false
                }
                val targetTitle = intent.data?.getQueryParameter("target_title")
                NavUtils.openWebUrl(activity, targetUrl, targetTitle)
                return true
            } else if (SchemeManager.isTopicHost(intent)) {
                val topicIdStr = intent.data?.getQueryParameter("id")
                if (!TextUtil.isNotEmpty(topicIdStr)) {
                    return false
                }
                // A non-numeric id yields null, because only emptiness is checked above.
                val topicId = topicIdStr?.toLongOrNull()
                // An id of -1 is refused as well, so an id parameter of -1 fails just like a
                // missing one.
                if (topicId == null || topicId == -1L) {
                    return false
                }
                // A valid topic id records the trigger page, then opens the topic with the full
                // scheme URI.
                ReadTopicModel.create().triggerPage("OutApp")
                LaunchTopicDetail.create().setTopicId(topicId).setTargetUri(intent.data).launch(activity)
            } else if (SchemeManager.isComicHost(intent)) {
                val comicIdStr = intent.data?.getQueryParameter("id")
                if (!TextUtil.isNotEmpty(comicIdStr)) {
                    return false
                }
                val comicId = comicIdStr?.toLongOrNull()
                if (comicId == null || comicId == -1L) {
                    return false
                }
                ReadComicModel.create().triggerPage("OutApp")
                // The comic path mirrors the topic path, but also sets an empty target URL beside
                // the scheme URI.
                LaunchComicDetail.forComicId(comicId).setTargetUrl("").setTargetUri(intent.data).launch(activity)

            } else {
                // Other cyvetec hosts are passed to SchemeManager.handleDeepLink, yet the method
                // still returns false, so handleExternalIntent goes on to DeepLinkManager.
                SchemeManager.handleDeepLink(activity, intent)
                return false
            }
            // Reached only after the topic or comic launch, and both of them report success.
            return true
        }
        return false
    }

    /**
     * Starts nothing unless the intent carries a PushMessage extra; the banner is passed to
     * NavActionHandler even when getParcelableExtra returns null.
     */
    private fun tryJumpPushPage(context: Context,intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }
        var isStarted = false
        if (intent.hasExtra("PushMessage")) {
            val banner =
                intent.getParcelableExtra<KKPushBanner>("PushMessage")

           val navActionHandler = NavActionHandler.Builder(context, banner)
           navActionHandler.putExtra("nav_action_type", INavActionHandlerService.Type.push())
                .putExtra("nav_action_triggerPage", "PushMessagePage")
                .putExtra("nav_action_paySource", PaySource.defaultSource())
                .putExtra("nav_action_entrance", "Push")
                .setPushCallback(object : NavActionPushCallback {
                    override fun onPush() {
                        // onPush opens the launch activity marked as started from push;
                        // onPushWithArgs does nothing.
                        NavUtils.openLaunchActivity(context, "_start_from_push_")
                    }

                    override fun onPushWithArgs(extraData: Bundle) {

                    }
                })
            // Action type 46 gets the word-label category source and the audio tab as target id;
            // every other type gets the other-page source.
            if (banner?.actionType == 46) {
                navActionHandler.putExtra("nav_action_shortVideoFrom", ShortVideoPostsFrom.WorldLabelCategory.from)
                    .putExtra("nav_action_shortVideoPlatTargetId", WordTabCategory.AudioCategory.tabValue.toLong())
            } else {
                navActionHandler.putExtra("nav_action_shortVideoFrom", ShortVideoPostsFrom.OtherPage.from)
            }
            // The result of execute is what the caller treats as a successful push jump.
            isStarted = navActionHandler.execute()

        }
        return isStarted
    }
}
