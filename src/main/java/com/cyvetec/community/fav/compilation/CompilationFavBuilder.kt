/*
 * Collects the parameters for subscribing to or unsubscribing from one group post, then hands
 * itself to the manager singleton, which reads these fields when it sends the request and reports
 * the result. Setters return the builder so calls chain, and the chain ends with submitSubscribe
 * or submitCancelSubscribe. The four result messages come from string resources at construction,
 * and title and description default to "无".
 */
package com.cyvetec.community.fav.compilation

import android.content.Context
import com.cyvetec.comic.social.biz.R
import com.cyvetec.library.businessbase.util.UIUtil
import java.lang.ref.WeakReference

/**
 * 合集订阅请求的参数构建
 */
class CompilationFavBuilder(context: Context?, val groupPostId: Long) {
    /**
     * Held weakly so a queued request does not keep the Context alive; once it is collected,
     * context returns null, the login prompt is skipped and findUiContext receives null.
     */
    private val contextRef: WeakReference<Context> = WeakReference<Context>(context)
    val context: Context?
        get() = contextRef.get()
    /**
     * No method here changes it, so the login task always receives this default.
     */
    var description: String = "无"
        private set
    var title: String = "无"
        private set
    var subscribeSuccessMessage: String
        private set
    var subscribeFailureMessage: String
        private set
    var cancelSubscribeSuccessMessage: String
        private set
    var cancelSubscribeFailureMessage: String
        private set
    var callback: CompilationFavCallback? = null
        private set
    /**
     * Nothing in this class sets it, so the manager always shows its toasts for this builder.
     */
    var isToastEnabled = true
        private set
    /**
     * The manager passes !isSilent as twinsNotify, so a silent builder reports false.
     */
    var isSilent = false
        private set

    /**
     * Resolved once here, so setSubscribeSuccessMessage replaces only the subscribe success text.
     */
    init {
        subscribeSuccessMessage = UIUtil.getStringById(R.string.subscribe_success)
        subscribeFailureMessage = UIUtil.getStringById(R.string.subscribe_failure)
        cancelSubscribeSuccessMessage = UIUtil.getStringById(R.string.cancel_subscribe_success)
        cancelSubscribeFailureMessage = UIUtil.getStringById(R.string.cancel_subscribe_failure)
    }

    fun setTitle(title: String): CompilationFavBuilder {
        this.title = title
        return this
    }

    fun setCallback(cb: CompilationFavCallback): CompilationFavBuilder {
        this.callback = cb
        return this
    }

    fun setSilent(silent: Boolean): CompilationFavBuilder {
        isSilent = silent
        return this
    }

    fun setSubscribeSuccessMessage(text: String): CompilationFavBuilder {
        this.subscribeSuccessMessage = text
        return this
    }

    /**
     * Returns at once; the outcome arrives later through callback.
     */
    fun submitSubscribe() {
        CompilationFavManager.instance.doFav(this)
    }

    fun submitCancelSubscribe() {
        CompilationFavManager.instance.doCancelFav(this)
    }


}
