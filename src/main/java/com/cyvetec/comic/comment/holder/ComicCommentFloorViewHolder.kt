/*
 * Renders one comment floor in a RecyclerView: the root comment's author row, like count, dislike
 * state, best, sticky and author tags, media content, and its child replies through
 * PostCommentFloorView. The constructor registers the holder on the event bus and routes every tap
 * and long press to onClick and onLongClick. bind() stores the root comment in `comment`, which
 * all click handlers and the event callback then read. A like tap plays a skin animation and hands
 * the request to the provider's likeActionPresenter. The like and dislike views are redrawn only
 * in bind() and when a ComicCommentFavStateEvent with the same comment id arrives.
 */
package com.cyvetec.comic.comment.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comment.R
import com.cyvetec.comic.comment.IComicCommentProvider
import com.cyvetec.comic.comment.listener.CommentLikeListener
import com.cyvetec.comic.comment.model.MediaComment
import com.cyvetec.comic.comment.model.MediaCommentModel
import com.cyvetec.comic.comment.view.CommentDetailActivity
import com.cyvetec.comic.comment.view.fragment.CommentListFragment.COMMENT_TAB
import com.cyvetec.comic.infinitecomic.callback.InfiniteComicCallback
import com.cyvetec.comic.rest.model.API.ComicCommentLikeDislikeResponse
import com.cyvetec.comic.ui.view.PageLikeAnimation
import com.cyvetec.community.audio.widget.HorizontalAudioView.From
import com.cyvetec.community.eventbus.ComicCommentFavStateEvent
import com.cyvetec.community.eventbus.source.CommentSource
import com.cyvetec.community.ui.view.DislikeView
import com.cyvetec.community.ui.view.IMediaCardCommentView
import com.cyvetec.community.ui.view.PostCommentFloorView
import com.cyvetec.community.ui.view.PostCommentFloorView.OnChildItemClickListener
import com.cyvetec.community.ui.view.PostCommentFloorView.OnShowMoreClickListener
import com.cyvetec.community.ui.view.PostDetailReplyMediaCardView
import com.cyvetec.community.ui.view.UserView
import com.cyvetec.image.impl.AutoScrollPlayRecyclerView.CloseableVideo
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.client.comment.api.provider.other.IKKCommentService
import com.cyvetec.library.client.skin.api.provider.external.IKKSkinApiExternalService
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.net.codeconstant.CodeErrorType
import com.cyvetec.pay.member.ui.view.KKUserNickView
import com.cyvetec.pay.member.user.UserMemberIconShowEntry
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.CommunityConDislikeModel
import com.cyvetec.track.horadric.aop.TrackAspect

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 漫评流评论-楼层（包含根评论内容和子评论）
 */
class ComicCommentFloorViewHolder(
    private val context: Context,
    val provider: IComicCommentProvider,
    itemView: View
) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener,
    InfiniteComicCallback, CloseableVideo {

    private val topMarginView: View by bindView(R.id.margin_view)
    private val bottomLine: View by bindView(R.id.bottom_line)
    private val userView: UserView by bindView(R.id.user_view)
    private val userName: KKUserNickView by bindView(R.id.comment_user_name)
    private val likeContent: LinearLayout by bindView(R.id.like_layout)
    private val likeCount: TextView by bindView(R.id.comment_like_count)
    private val likeImage: ImageView by bindView(R.id.comment_like_btn)
    private val bestReply: ImageView by bindView(R.id.best_comment)
    private val likeAnimationSkinView: KKSimpleDraweeView by bindView(R.id.likeAnimationSkinView)
    private val mediaContentView: PostDetailReplyMediaCardView by bindView(R.id.root_comment_content)
    private val commentFloorView: PostCommentFloorView by bindView(R.id.comment_content)
    private val commentContent: RelativeLayout by bindView(R.id.comment_layout)
    private val dislikeView: DislikeView by bindView(R.id.dislike_layout)

    /**
     * Root comment of the last bound model. It stays null until bind() runs, so before that every
     * comment-based action quietly does nothing.
     */
    private var comment: MediaComment? = null
    private var likeListener: CommentLikeListener? = null
    private var showMoreListener: OnShowMoreClickListener? = null
    private var childItemClickListener: OnChildItemClickListener? = null
    /**
     * bind() overwrites this when the page name is "ComicPage" or "CommentDetailPage", so a value
     * from setFrom only lasts on other pages.
     */
    private var from: From? = From.ComicCommentDetail
    /**
     * Sent as the setPhone value of the login launch and as the page of dislike tracking.
     */
    private var triggerPage = "ComicPage"
    /**
     * Starts at 0 but is reset to -1 in init, so it reads -1 until setPlayPosition is called.
     */
    private var playPosition: Long = 0

    fun setFrom(from: From?) {
        this.from = from
    }

    /**
     * Runs once per holder, so event bus registration and the click wiring happen at construction,
     * not on each bind.
     */
    init {
        registerEventBus(this)
        commentContent.setOnClickListener(this)
        commentContent.setOnLongClickListener(this)
        likeContent.setOnClickListener(this)
        userView.setOnClickListener(this)
        userName.setOnClickListener(this)
        setLikeIcon(R.drawable.ic_comment_praise)
        dislikeView.setOnClickListener(this)
        playPosition = -1L
    }

    fun setLikeListener(listener: CommentLikeListener?) {
        likeListener = listener
    }

    fun setTriggerPage(triggerPage: String) {
        this.triggerPage = triggerPage
    }

    /**
     * A null model returns at once and leaves the views showing whatever was bound before.
     */
    fun bind(
        model: MediaCommentModel?,
        hideBottomLine: Boolean,
        tab: COMMENT_TAB?
    ) {
        if (model == null) {
            return
        }
        comment = model.rootComment
        // The root comment and its isLiked and likedCount must be non-null here, because the !!
        // calls throw otherwise.
        val liked = comment?.isLiked!!
        val likedCount = comment?.likedCount!!
        // Passes false so rebinding a recycled row never plays the like animation.
        updateLikeView(liked, likedCount, false)

        // 绑定状态区域
        updateDislikeView(comment!!)

        // 绑定用户部分
        bindUser(tab)
        userName.setComicAuthorTagVisible(comment != null && comment!!.isFromAuthor)
        userName.setStickyReplyTagVisible(comment != null && comment!!.isSticky)

        // 绑定楼层部分
        if (null == childItemClickListener) {
            // The first argument is ignored, and the detail screen opens on the tapped child's id.
            childItemClickListener = OnChildItemClickListener(
                fun(_: Long, childId: Long) {
                    CommentDetailActivity.start(
                        childId,
                        provider.pageName,
                        0,
                        0
                    )
                })
        }
        if (null == showMoreListener) {
            showMoreListener = OnShowMoreClickListener(
                fun(commentId: Long) {
                    // 展开子评论
                    CommentDetailActivity.start(commentId, provider.pageName, 0, 0)
                })
        }
        commentFloorView.run {
            bind(
                model, provider.pageName,
                showMoreListener, childItemClickListener
            )
            render()
        }
        val pageName = provider.pageName
        // This must run before mediaContentView.bindFrom, which receives `from`. For any other
        // page name, `from` keeps its previous value.
        if (pageName == "ComicPage") {
            from = From.ComicDetail
        } else if (pageName == "CommentDetailPage") {
            from = From.ComicCommentDetail
        }

        // 最佳评论标识
        bestReply.visibility = if (comment != null && comment!!.isBestComment) View.VISIBLE else View.GONE

        //渲染根评论内容
        mediaContentView.bindFrom(
            from,
            false,
            comment as IMediaCardCommentView?,
            comment?.contentInfoList,
            pageName, null, false, 0, adapterPosition
        )
        // Recycled holders may carry a hidden line from an earlier bind, so both branches set
        // visibility explicitly.
        if (hideBottomLine) {
            bottomLine.visibility = View.GONE
        } else {
            bottomLine.visibility = View.VISIBLE
        }
    }

    /**
     * If the comment or its user is null, nothing is rebound and the previous user's views stay as
     * they were.
     */
    private fun bindUser(tab: COMMENT_TAB?) {
        comment?.let { comment ->
            comment.user?.let { user ->
                userView.run {
                    bindUser(user)
                    updateVisibility(true)
                    loadHeadCharmUrl(user.headCharmUrl)
                }

                UserMemberIconShowEntry
                    .create()
                    .bindUser(user)
                    .setHighlighted(true)
                    .setSubtitle(provider.pageName)
                    .setVisible(true)
                    .run {
                        // The creation time is added as a description only on the NEWEST tab.
                        if (tab == COMMENT_TAB.NEWEST) {
                            comment.createAtInfo?.let { setDescriptions(it) }
                        }
                        applyToView(userName)
                    }
            }
        }
    }

    override fun onClick(view: View) {
        // When TeenageAspect.isClickAllowed returns true, the click is dropped before any tracking
        // starts.
        if (TeenageAspect.isClickAllowed(view)) return
        TrackAspect.onViewClickBefore(view)
        // NO_POSITION means the holder is no longer tied to a current adapter item. onClickAfter
        // is still called, so the tracking bracket opened above is closed.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            // 列表已更新，先不处理
            TrackAspect.onViewClickAfter(view)
            return
        }
        when (view.id) {
            R.id.comment_layout -> {
                provider.bottomMenuPresent?.replyToComment(comment)
            }
            // The animation starts first and reads likeImage.isSelected before any like state
            // changes.
            R.id.like_layout -> {
                playLikeAnimation()
                likeComment()
            }
            R.id.dislike_layout -> {
                onDislikeClick()
            }
            R.id.user_view, R.id.comment_user_name -> {
                // 跳转用户信息
                comment?.let { comment ->
                    comment.user?.let { user ->
                        val service = ARouter.getInstance().navigation(IKKNavService::class.java)
                        service?.openPersonalPage(
                            context,
                            LaunchPersonalParam.create(context)
                                .setUser(user)
                                .setUserName(provider.pageName)
                        )
                    }
                }
            }
        }
        TrackAspect.onViewClickAfter(view)
    }

    /**
     * Returns true only when both a comment and a bottom menu presenter exist. Otherwise false
     * reports the long press as unhandled.
     */
    override fun onLongClick(v: View): Boolean {
        var processed = false
        val bottomMenuPresent = provider.bottomMenuPresent
        comment?.let { mediaComment ->
            bottomMenuPresent?.let { bottomMenu ->
                processed = true
                // The author sees reply and delete, and anyone else sees reply and report.
                if (mediaComment.isMySelf()) {
                    bottomMenu.showThreeBottomMenu(
                        bottomMenu.createReplyMenu(mediaComment),
                        bottomMenu.createDeleteMenu(
                            mediaComment,
                            View.OnClickListener { }
                        )
                    )
                } else {
                    bottomMenu.showThreeBottomMenu(
                        bottomMenu.createReplyMenu(mediaComment),
                        bottomMenu.createReportMenu(mediaComment)
                    )
                }
            }
        }
        return processed
    }

    /**
     * The listener gets the comment with its current like flag, before the request. The presenter
     * gets isLiked as the current state.
     */
    private fun likeComment() {
        comment?.let { comment ->
            likeListener?.let {
                // On success, favState 1 counts as liked.
                it.onLikeChanged(comment, comment.like == true)
            }
            provider.likeActionPresenter?.likeComment(
                likeContent,
                comment.isLiked,
                comment.commentId,
                context,
                { result: ComicCommentLikeDislikeResponse ->
                    applyLikeState(
                        result.favState == 1,
                        result.likeCount
                    )
                }
            )
        }
    }

    /**
     * 点赞动画
     */
    private fun playLikeAnimation() {
        // Skips when the icon is already selected, meaning the comment is liked, so only a tap
        // that adds a like gets the animation.
        if (likeImage.isSelected) return
        // The skin animation is applied only when provider.pageType is 1.
        if (isCommentLikeEnabled) {
            val service = ARouter.getInstance()
                .navigation(IKKSkinApiExternalService::class.java)
            service?.applySkinToView(likeAnimationSkinView)
        }
    }

    /**
     * Updates only the model fields. The visible icon and count change when the matching fav-state
     * event reaches onLikeAndDislikeCommentEvent.
     */
    private fun applyLikeState(liked: Boolean, count: Int) {
        comment?.like = liked
        comment?.likedCount = count
    }

    /**
     * Colour and icon selection follow `liked`. Any count of 0 or below hides the number, while 5
     * shows as "5".
     */
    private fun updateLikeView(liked: Boolean, count: Int, animate: Boolean) {
        likeCount.run {
            setTextColor(UIUtil.getColorById(if (liked) R.color.color_F5A623 else R.color.color_999999))
        }
        likeImage.isSelected = liked
        if (count > 0) {
            likeCount.visibility = View.VISIBLE
            likeCount.text = UIUtil.formatNumberWithSpace(count.toLong())
        } else {
            likeCount.visibility = View.GONE
        }
        if (animate) {
            val animation = PageLikeAnimation(false, 1.8f, 0.8f, 1.0f)
            likeImage.startAnimation(animation)
        }
    }

    /**
     * A favState of -1 marks the comment as disliked. Any other value, including 1 for liked,
     * clears it.
     */
    private fun updateDislikeView(comment: MediaComment) {
        dislikeView.setDisliked(comment.favState == -1)
    }

    fun setLikeIcon(resId: Int) {
        likeImage.setImageResource(resId)
    }

    private val isCommentLikeEnabled: Boolean
        get() = provider.pageType == 1

    /**
     * Three gates run in order: login, then the real-name check, then the dislike request. If
     * either of the first two returns true, the method stops.
     */
    private fun onDislikeClick() {
        val service = ARouter.getInstance()
            .navigation(IKKAccountOperation::class.java)
        service?.let {
            // 登录
            if (it.launchLogin(
                    context,
                    LaunchLogin.create(true)
                        .setUserId(UIUtil.getStringById(R.string.login_layer_title_dislike_comment))
                        .setPhone(triggerPage)
                )
            ) {
                // launchLogin returned true, so the dislike stops here instead of being sent.
                return
            }
            // 实名认证
            ARouter.getInstance().navigation(IKKCommentService::class.java)?.let { service ->
                if (service.isCommentAllowed(
                        context,
                        CodeErrorType.ERROR_NEED_REAL_NAME.code
                    )
                ) {
                    return
                }
            }
            // Nothing is sent or tracked when no comment has been bound.
            comment?.let { comment ->
                provider.dislikeCommentPresent?.let {
                    it.onDislikeComment(
                        dislikeView, comment.commentId,
                        comment.favState
                    )
                }
                // favState is read after the presenter call, and tracking fires only when it is
                // not -1 at that point.
                if (comment.favState != -1) {
                    CommunityConDislikeModel.trackCommunityConDislike(
                        triggerPage, "回帖",
                        comment.comicId, comment.user?.id, comment.user?.nickname
                    )
                }
            }
        }
    }

    /**
     * Runs on the main thread because it touches views. Each holder gets every event and filters
     * by comment id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeAndDislikeCommentEvent(event: ComicCommentFavStateEvent) {
        if (CommentSource.LIKE == event.source || CommentSource.DISLIKE == event.source) {
            comment?.run {
                if (commentId == event.commentId) {
                    // Updates the model first, then redraws. The like animation plays only for
                    // LIKE-sourced events, not DISLIKE ones.
                    like = event.favState == 1
                    likedCount = event.likeCount
                    favState = event.favState
                    commentFloorView
                    updateLikeView(
                        like == true, likedCount, CommentSource.LIKE == event.source
                    )
                    updateDislikeView(this)
                }
            }
        }
    }

    /**
     * Delegates to the media card so its playback resources can be freed.
     */
    override fun release() {
        mediaContentView.release()
    }

    fun setPlayPosition(position: Long) {
        playPosition = position
    }

    override fun getPlayPosition(): Long {
        return playPosition
    }

    /**
     * Returns -1 while no comment is bound.
     */
    override fun getCurrentComicId(): Long = comment?.comicId ?: -1L

    companion object {
        /**
         * Inflates layoutId into the parent and builds the holder with the parent's context.
         */
        fun create(
            parent: ViewGroup,
            provider: IComicCommentProvider
        ): ComicCommentFloorViewHolder {
            val context = parent.context
            val view = ViewHolderUtils.inflate(
                parent,
                layoutId
            )
            return ComicCommentFloorViewHolder(context, provider, view)
        }

        /**
         * Readable from outside, but only this companion can reassign it.
         */
        var layoutId = R.layout.listitem_comic_comment_floor
            private set
    }
}
