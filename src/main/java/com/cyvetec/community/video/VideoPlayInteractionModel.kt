/*
 * Holds one video post's display data, the presenters for like, comment-like, collect and share,
 * and the toolbar click hooks that each concrete subclass must implement. isLike, likeCount and
 * isCollected are Delegates.observable properties: every assignment, even of an unchanged value,
 * calls likeListener, likeCountListener or collectedListener if set, while liked and collected are
 * plain fields with no callback. collected renames its JVM setter to setCollectedState because
 * isCollected already compiles to a setter named setCollected. getFormattedLikeCount reads
 * sourceType and liked, not likeCount.
 */
package com.cyvetec.community.video

import android.view.View
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.bean.local.Label
import com.cyvetec.community.consume.feed.model.PostUtils
import com.cyvetec.community.ui.present.LikeCommentPresent
import com.cyvetec.community.ui.present.LikePostPresent
import com.cyvetec.community.ui.present.PostCollectPresent
import com.cyvetec.community.ui.present.VideoViewSharePresent
import kotlin.properties.Delegates

/**
 *
 * Description : 封装video播放中的交互逻辑
 *
 */
abstract class VideoPlayInteractionModel {
    //视频id
    var postId: Long? = 0
    //source type
    var sourceType: Int? = null
    //source name
    var sourceName: String = ""
    /**
     * Non-null and empty by default, like sourceName, unlike the nullable title, subtitle and url
     * fields.
     */
    var extraInfo: String = ""

    /***************** 作者信息 ******************/
    //作者
    var author: CMUser? = null

    /***************** 视频播放信息 ******************/
    //文章标题
    var title: String? = null
    //视频预览链接
    var videoUrl: String? = null
    //视频时长
    var duration: Long = 0
    //是否点过赞
    var liked: Boolean = false
    //浏览数
    var viewCount: Long = 0
    //评论数
    var commentCount: Long = 0

    /***************** 视频额外信息 ******************/
    //标签
    var labels: List<Label>? = null
    //视频分享Url
    var shareUrl: String? = null
    //点赞数变化回调
    var likeCountListener: (() -> Unit)? = null
    //点过赞或取消点赞，需要实时通知详情信息栏
    var likeListener: (() -> Unit)? = null
    //收藏状态变化回调
    var collectedListener: (() -> Unit)? = null
    /**
     * Nullable with no default text, so readers must handle null.
     */
    var subtitle: String? = null

    //可观察-点赞/取消属性
    var isLike by Delegates.observable(false) { _, _, _ -> likeListener?.invoke() }
    //可观察-点赞数属性
    var likeCount by Delegates.observable(0L) { _, _, _ -> likeCountListener?.invoke() }
    //可观察收藏/取消收藏属性
    var isCollected by Delegates.observable(false) { _, _, _ -> collectedListener?.invoke() }
    //内容
    var content: String? = null
    //是否收藏
    @set:JvmName("setCollectedState")
    var collected: Boolean = false

    /***************** Present ******************/
    //点赞Present
    var likePostPresent: LikePostPresent? = null
    //评论点赞Present
    var likeCommentPresent: LikeCommentPresent? = null
    //收藏present
    var postCollectPresent: PostCollectPresent? = null
    //分享present
    var videoSharePresent: VideoViewSharePresent? = null

    /**
     * 描述结构帖子点赞态和赞数
     */
    fun getFormattedLikeCount(): String = PostUtils.describeStructure(sourceType, liked, true, 0, 0)

    /**
     * ToolBar点赞
     */
    abstract fun onLikeClick(view: View)

    /**
     * ToolBar评论
     */
    abstract fun onCommentClick(view: View)

    /**
     * ToolBar收藏
     */
    abstract fun onCollectClick(view: View)

    /**
     * ToolBar分享
     */
    abstract fun onShareClick(view: View)

    /**
     * ToolBar更多
     */
    abstract fun onMoreClick(view: View)
}
