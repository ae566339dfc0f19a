/*
 * Presenter that buffers comic, topic and comment likes in LikeCountManager and flushes the buffer
 * when the presenter is destroyed.
 */
package com.cyvetec.comic.like

import com.cyvetec.library.businessbase.mvp.BasePresent

class LikeCountPresenter : BasePresent() {

    fun cacheComic(id: Long) = LikeCountManager.addComicLike(id)

    fun cacheTopic(id: Long) = LikeCountManager.addTopicLike(id)

    fun cacheComment(id: Long) = LikeCountManager.addCommentLike(id)

    override fun onDestroy() {
        LikeCountManager.startSyncLikeCount()
        super.onDestroy()
    }

}
