/*
 * Carries the target of a commented item, and openTarget launches the matching page for it. When
 * bizType is 0 it opens a comic detail or a hybrid web page. For any other bizType it opens a post
 * page built from targetPostType and targetId.
 */
package com.cyvetec.community.eventbus

import android.content.Context
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchComicDetail
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.launch.LaunchPost

/**
 * 图片评论的顶部卡片事件
 */
data class CommentInfoEvent(var bizType: Int, var targetType: Int, var targetId: Long, var targetTitle: String?, var targetPostType: Int, var targetUrl: String?) {
    /**
     * 打开目标
     */
    fun openTarget(context: Context, triggerPage: String?, triggerOrderNum: Int) {
        // Ids of zero or below open nothing.
        if (targetId <= 0) return
        if (bizType == 0) {
            // With bizType 0, target types other than 0 and 12 open nothing.
            when (targetType) {
                0 -> LaunchComicDetail.forComicId(targetId)
                    .setTargetUrl(targetTitle)
                    .launch(context)
                12 -> KKWebAgentManager.launch(context, LaunchHybrid.create(targetUrl).setTriggerPage(triggerPage))
            }
        } else {
            val launchContext = LaunchPost.obtain().setPostTypeAndId(targetPostType, targetId)
                .setTriggerPage(triggerPage)
                .setTriggerOrderNum(triggerOrderNum)
            // Post types 5 and 6 are flagged to open in the short video page.
            if(targetPostType == 6 || targetPostType == 5) {
                launchContext.setLaunchShortVideoPage(true)
            }
            launchContext.launch(context)
        }
    }
}
