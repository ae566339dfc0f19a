/*
 * Holds social-feature configuration fetched from the server in one process-wide object, and
 * requests it again whenever the app returns to the foreground or an account action finishes. A
 * successful response overwrites every in-memory field, persists the UGC post, insert-feed and
 * video size settings through SocialBizPreferenceUtils, and passes report buttons and the shield
 * switch to their managers. A failed request is retried at once; once the failure count passes 3,
 * the default insert-feed config is saved and retrying stops. Getters read the in-memory fields,
 * so they return null, zero or fallback text until a fetch succeeds. Both listeners are registered
 * in init, on first access of the object.
 */
package com.cyvetec.community.authority

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient
import com.cyvetec.comic.social.biz.utils.SocialBizPreferenceUtils
import com.cyvetec.community.bean.local.CommentHint
import com.cyvetec.community.bean.local.ConfinementBean
import com.cyvetec.community.bean.remote.CompilationInfo
import com.cyvetec.community.bean.remote.InsertFeedConfig
import com.cyvetec.community.bean.remote.SocialConfigResponse
import com.cyvetec.community.bean.remote.UgcPostConfig
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException

object SocialConfigFetcher : ActivityRecordMgr.AppVisibleChangeListener {

    /**
     * The texts read commentHint on every call, so the single cached object always reflects the
     * latest response; each falls back to fixed text when the hint or its field is null, and the
     * sarcastic text never changes.
     */
    private val commentHintLazy = lazy {
        object : ICommentHint {
            override fun getComicCommentText(): String = commentHint?.comicCommentList ?: "一起来聊聊吧~"
            override fun getPostDetailText(): String = commentHint?.postDetailBottom ?: "biu出评论"
            override fun getShortVideoText(): String = commentHint?.shortVideo ?: "biu出评论"
            override fun getSarcasticText(): String = "吐槽神马的尽管来～"
        }
    }

    private val forceFeedConfigLazy = lazy {
        object {
        }
    }

    private val savedInsertFeedConfigLazy = lazy {
        SocialBizPreferenceUtils.getInsertFeedConfig()
    }

    /**
     * Built once and shared; it is saved when a response has no insert-feed config or when
     * failures pass the limit.
     */
    private val defaultInsertFeedConfigLazy = lazy {
            val inserts = arrayListOf<Int>()
            inserts.add(3)
            inserts.add(4)
            inserts.add(2)
            inserts.add(1)
            InsertFeedConfig(false, 80, 5, 8, inserts)
    }

    private val defaultUgcPostConfigLazy = lazy {
        UgcPostConfig(true, null)
    }


    private var commentHint: CommentHint? = null
    private var insertFeedConfig: InsertFeedConfig? = null
    private var ugcPostConfig: UgcPostConfig? = null
    private var outboundLinksDomain: String? = null
    /**
     * Set only by a successful response and never cleared.
     */
    private var configFetched: Boolean = false
    /**
     * Set only by markConfigReady and never cleared.
     */
    private var configReady: Boolean = false
    /**
     * Stays 0 until a response arrives, and is 0 when the response has no Android value.
     */
    private var videoMaxSize: Int = 0
    private var confinement: ConfinementBean? = null
    private var canShowAlbumIcon = false
    private var failCount = 0
    private var commentTips: List<String>? = null

    private var defaultVideoMaxSize = 100

    private var compilationInfo: CompilationInfo? = null

    init {
        registerAccountChangeListener()
        registerAppVisibleListener()
    }

    private fun registerAppVisibleListener() {
        ActivityRecordMgr.getInstance().registerAppVisibleChangeListener(this)
    }

    /**
     * Every return to the foreground sends a new request, even after an earlier success.
     */
    override fun onInForeground() {
        fetchConfig()
    }

    override fun onInBackground() {
    }

    private fun registerAccountChangeListener() {
        // If the account service is not found, no listener is registered and account changes never
        // trigger a fetch.
        val operation = ARouter.getInstance().navigation(IKKAccountOperation::class.java)
        operation?.addAccountChangeListener(object : KKAccountChangeListener {
            override fun onChange(action: KKAccountAction) {
                if (action == KKAccountAction.FINISH) {
                    fetchConfig()
                }
            }
        })

    }

    fun fetchConfig() {
        SocialBizAPIRestClient.fetchSocialConfig().enqueueCallback(object : Callback<SocialConfigResponse> {
            override fun onSuccessful(socialConfigResponse: SocialConfigResponse) {
                handleResponse(socialConfigResponse!!)
            }

            private fun handleResponse(response: SocialConfigResponse) {
                configFetched = true
                commentHint = response.commentHint
                // A missing video size becomes 0, and that 0 is also persisted below.
                videoMaxSize = response.videoMaxSizeBean?.android ?: 0
                insertFeedConfig = response.insertFeedConfig
                outboundLinksDomain = response.outboundLinksDomain
                ugcPostConfig = response.ugcPostConfig
                confinement = response.confinement
                ReportManager.replaceReportInfoList(response.buttonInfoList)
                // Persisted values fall back to the defaults when the response omits them, while
                // the in-memory fields keep the null.
                SocialBizPreferenceUtils.saveUgcPostConfig(response.ugcPostConfig ?: resolveDefaultUgcPostConfig())
                SocialBizPreferenceUtils.saveInsertFeedConfig(response.insertFeedConfig ?: resolveDefaultInsertFeedConfig())
                SocialBizPreferenceUtils.saveVideoMaxSizeConfig(videoMaxSize)
                ShieldConfigManager.setShieldEnabled(response.userShieldSwitch)
                compilationInfo = response.compilationInfo
                canShowAlbumIcon = response.canShowAlbumIcon
                commentTips = response.commentTips
            }

            override fun onFailure(e: NetException) {
                // The count is shared by all fetches and is not reset on success, so it counts
                // failures over the object's lifetime.
                failCount++
                if (failCount > 3) {
                    //失败超过3次后，走默认的配置
                    SocialBizPreferenceUtils.saveInsertFeedConfig(resolveDefaultInsertFeedConfig())
                    return
                }
                // Retries immediately with a fresh request and no delay.
                fetchConfig()
            }
        })
    }

    fun getCommentHintTexts(): ICommentHint {
        return resolveCommentHint()
    }

    fun getConfinement(): ConfinementBean? {
        return confinement
    }

    fun markConfigReady() {
        configReady = true
    }

    /**
     * Ready once the config came from the server, or when a caller marked it so.
     */
    fun isConfigReady(): Boolean {
        return configReady || configFetched
    }

    fun getBaseUrl(): String {
        // With no domain from the server, the base URL comes from the network environment service.
        if (outboundLinksDomain == null) {
            val service = ARouter.getInstance().navigation(INetEnvironmentService::class.java)
            return service.getBaseUrl()
        } else {
            var url = outboundLinksDomain
            if (!outboundLinksDomain!!.endsWith("/")) {
                url = "$outboundLinksDomain/"
            }

            url = if (!url!!.startsWith("http") && !url.startsWith("https")) {
                "https://$url"
            } else {
                url
            }
            return url
        }
    }


    private fun resolveCommentHint(): ICommentHint {
        return commentHintLazy.value
    }

    private fun resolveDefaultInsertFeedConfig(): InsertFeedConfig {
        return defaultInsertFeedConfigLazy.value
    }

    private fun resolveDefaultUgcPostConfig(): UgcPostConfig {
        return defaultUgcPostConfigLazy.value
    }

    /**
     * Texts shown as comment input hints.
     */
    interface ICommentHint {
        fun getComicCommentText(): String
        fun getPostDetailText(): String
        fun getShortVideoText(): String
        fun getSarcasticText(): String
    }
}
