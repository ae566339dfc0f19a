/*
 * Declares the social features other modules can call through one interface: comment and unread
 * counts, the current post, page and tab, cache clearing, tracking events and URLs, image preview,
 * video, post detail, posting and sharing screens, the post menu, and creation of feed item
 * holders. It extends IProvider so that an implementation can be looked up as a routed service.
 * The interface itself fixes no call order and holds no state, so each method stands on its own.
 */
package com.cyvetec.comic.social.biz.provider.internal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.launch.LaunchPost
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.bean.local.Label
import com.cyvetec.community.bean.local.PostRelevantModel
import com.cyvetec.community.consume.feed.KUModelHolderClickListener
import com.cyvetec.community.consume.feed.KUModelHolderTrackListener
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.consume.feed.uilist.holder.BaseKUModelHolder
import com.cyvetec.community.share.CMWebUtil
import com.cyvetec.community.share.DistinctUrl
import com.cyvetec.community.track.TrackerParam
import com.cyvetec.community.ugc.entrance.menu.MenuStyle
import com.cyvetec.community.video.PostReplyDetailParam
import com.cyvetec.community.video.model.TriggerParam
import com.cyvetec.community.video.model.VideoPlayViewModel
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.ui.view.ninegrid.ImageInfo
import com.cyvetec.modularization.FROM

/**
 * Two methods carry default arguments: sendSensorEventToServer defaults content to null, and
 * startVideoPlayerPage defaults muted and autoPlay to false. Kotlin callers may leave those
 * arguments out, but Java callers must pass every argument.
 */
interface IKKBizSocialService : IProvider {
    /**
     * 评论数量
     */
    fun getCommentCount(): Int

    /**
     * 当前发帖ID
     */
    fun getCurrentPostId(): String

    /**
     * 当前帖子所在的页面
     */
    fun getPageSource(): Int

    /**
     * 首页tab的index
     */
    fun getTabIndex(): Int

    /**
     * 清理社区缓存
     */
    fun clearCache(context: Context)

    fun getUnreadCount(): Int

    /**
     * 发送构成服务端的事件
     */
    fun sendSensorEventToServer(eventType: EventType, content: String? = null)

    /**
     * 构建分享的H5链接
     */
    fun openWebShare(param: CMWebUtil.Builder)

    /**
     * 触发 FeedItem 展现事件
     * @param holder item view 会被展现
     * @param position item 索引
     * @param trackerParam item 跟踪参数
     * @param triggerPage item 所在页面
     * @param model item 对应 model
     * @param helper 曝光跟踪器 helper 对象
     */
    fun trackFeedItemExposure(
        holder: RecyclerView.ViewHolder,
        position: Int,
        trackerParam: TrackerParam,
        triggerPage: String,
        model: KUniversalModel?,
        viewType: Int,
        helper: RecyclerViewImpHelper?
    )

    /**
     * 预览图片
     */
    fun previewImages(
        context: Context,
        images: List<ImageInfo>,
        shareTitle: String,
        user: CMUser?,
        position: Int
    )

    /**
     *  开启视频播放视界
     *  @param autoPlay 是否直接播放
     *  @param muted 是否静音播放
     */
    fun startVideoPlayerPage(
        context: Context, trigger: TriggerParam, videoModel: VideoPlayViewModel,
        muted: Boolean = false, autoPlay: Boolean = false
    )

    /**
     *  开启帖子详情
     */
    fun openPostReplyDetail(context: Context, param: PostReplyDetailParam)

    /**
     *  分享
     */
    fun shareDistinctUrl(
        context: Context,
        url: DistinctUrl,
        title: String,
        showTitle: Boolean,
        desc: String
    )

    /**
     * 开启发帖
     */
    fun launchPost(context: Context, post: LaunchPost)

    /**
     *  弹出帖子Menu的统一方法
     */
    fun showPostMenu(
        postType: Int, postID: String?,
        anchor: View?, menuStyle: MenuStyle, postLabels: List<Label>?,
        relevantModel: PostRelevantModel?, triggePage: String?,
        ctx: Context, isInSocialCircle: Int
    )

    /**
     *  查询是否登录
     */
    fun isLoggedIn(): Boolean

    /**
     * 发送事件
     */
    fun sendEvent(eventType: Int, content: String)

    /**
     * Takes any number of strings, including none, and returns a map that the caller may keep
     * modifying.
     */
    fun buildParams(vararg params: String): MutableMap<String, String>

    /**
     * 构建地址
     */
    fun buildTrackUrl(from: FROM, page: String): String

    /**
     * The holder type is nullable, so callers must handle a null result for a given viewType and
     * subViewType pair.
     */
    fun createModelHolder(
        container: ViewGroup,
        viewType: Int,
        subViewType: Int,
        trackListener: KUModelHolderTrackListener?,
        clickListener: KUModelHolderClickListener?
    ): BaseKUModelHolder?

    fun getLastUpdateTime(context: Context): Long

    fun getSocialState(): Int
}
