/*
 * Toggles a post's saved state on the server, where isCollected is the state before the toggle.
 * Saving fires the my-fav tracking event before the request. On success the post's flag is
 * flipped, collectCount moves by one, the optional listener is told, and a PostDetailEvent is
 * posted. Failures only reach the listener. The callback is enqueued with the bound view's
 * uiContext.
 */
package com.cyvetec.community.ui.present

import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient
import com.cyvetec.community.bean.local.Post
import com.cyvetec.community.bean.remote.EmptyResponse
import com.cyvetec.community.eventbus.PostDetailEvent
import com.cyvetec.community.eventbus.source.PostSource
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import org.greenrobot.eventbus.EventBus

class PostCollectPresent : BasePresent() {
    @JvmOverloads
    fun savePost(post: Post?, isCollected: Boolean, listener: PostCollectPresentListener? = null) {
        post ?: return
        // Null posts and non-positive ids are dropped silently.
        if (post.id <= 0) {
            return
        }
        if (!isCollected) {
            CommunityConMyFavTrackPresent.trackMyFav(post)
        }
        SocialBizAPIRestClient.savePost(post.id, isCollected)
            .enqueueWith(object : UiCallBack<EmptyResponse> {
                override fun onSuccessful(emptyResponse: EmptyResponse) {
                    post.isCollected = !isCollected
                    // A null count counts as 0, so 5 becomes 4 when uncollecting and null becomes
                    // 1 when saving.
                    post.collectCount = (post.collectCount ?: 0L).run {
                        if (isCollected) {
                            this - 1
                        } else {
                            this + 1
                        }
                    }
                    listener?.onCollectSucceeded(emptyResponse)
                    EventBus.getDefault().post(PostDetailEvent(PostSource.COLLECT, post))
                }

                override fun onFailure(e: NetException) {
                    listener?.onFailure(e)
                }
            }, mvpView?.uiContext)
    }


    interface PostCollectPresentListener {
        fun onCollectSucceeded(emptyResponse: EmptyResponse)
        fun onFailure(e: NetException?)
    }
}
