package com.cyvetec.comic.launch

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService

/**
 * Launch parameters of a post's detail page; launch hands them to the social module.
 */
class LaunchPost private constructor() {

    /**
     * Defaults: type 0, id 0, no trigger page, order 0, both flags false.
     */
    var postType = 0
        private set
    var postId: Long = 0
        private set
    var triggerPage: String? = null
        private set
    var triggerOrderNum = 0
        private set
    var isLaunchShortVideoPage = false
        private set
    var isScrollToComment = false
        private set

    /**
     * Returns this, like every setter, so calls chain before launch().
     */
    fun setPostTypeAndId(postType: Int, postId: Long): LaunchPost {
        this.postType = postType
        this.postId = postId
        return this
    }

    fun setTriggerPage(triggerPage: String?): LaunchPost {
        this.triggerPage = triggerPage
        return this
    }

    fun setTriggerOrderNum(triggerOrderNum: Int): LaunchPost {
        this.triggerOrderNum = triggerOrderNum
        return this
    }

    fun setLaunchShortVideoPage(launchShortVideoPage: Boolean): LaunchPost {
        isLaunchShortVideoPage = launchShortVideoPage
        return this
    }

    fun setScrollToComment(scrollToComment: Boolean): LaunchPost {
        isScrollToComment = scrollToComment
        return this
    }

    /**
     * A missing social module makes this a no-op.
     */
    fun launch(context: Context) {
        ARouter.getInstance().navigation(IKKBizSocialService::class.java)?.launchPost(context, this)
    }

    /**
     * create and obtain are the same: each returns a new, unshared instance.
     */
    companion object {
        @JvmStatic
        fun create() = LaunchPost()

        @JvmStatic
        fun obtain() = LaunchPost()
    }
}
