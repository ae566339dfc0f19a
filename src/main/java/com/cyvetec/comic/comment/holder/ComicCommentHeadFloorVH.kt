/*
 * Renders one comment of a comic comment list or comment detail page inside a RecyclerView row:
 * the background, like and dislike state, the author header, the text with an optional clickable
 * @reply name, and a media card for non-text content. bindCommentInfo sets fields that
 * updateBackground reads, so it must run before bind for the source link to show correctly. Every
 * view click goes through the single onClick switch, and the like and dislike actions are handed
 * to presenters from the provider. ComicCommentFavStateEvent posts that match the bound comment id
 * rewrite the like and dislike views. release frees the media card when the row's video is closed.
 */
package com.cyvetec.comic.comment.holder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comment.R
import com.cyvetec.comic.comment.CommentBottomMenuPresent
import com.cyvetec.comic.comment.IComicCommentProvider
import com.cyvetec.comic.comment.adapter.ComicCommentDetailAdapter
import com.cyvetec.comic.comment.listener.CommentLikeListener
import com.cyvetec.comic.comment.model.MediaComment
import com.cyvetec.comic.ui.view.KKCircleMovementMethod
import com.cyvetec.comic.ui.view.PageLikeAnimation
import com.cyvetec.community.audio.widget.HorizontalAudioView
import com.cyvetec.community.bean.local.PostContentItem
import com.cyvetec.community.consume.postdetail.model.PostContentType
import com.cyvetec.community.eventbus.ComicCommentFavStateEvent
import com.cyvetec.community.eventbus.CommentInfoEvent
import com.cyvetec.community.eventbus.source.CommentSource
import com.cyvetec.community.ui.view.DislikeView
import com.cyvetec.community.ui.view.PostDetailReplyMediaCardView
import com.cyvetec.community.ui.view.UserView
import com.cyvetec.image.impl.AutoScrollPlayRecyclerView
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.client.comment.api.provider.other.IKKCommentService
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.meme.MemeHelper
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.net.codeconstant.CodeErrorType
import com.cyvetec.pay.member.ui.view.KKUserNickView
import com.cyvetec.pay.member.user.UserMemberIconShowEntry
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.CommunityConDislikeModel
import com.cyvetec.track.entity.VisitUserPageModel
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 楼主跟帖
 *
 */
class ComicCommentHeadFloorVH(private val context: Context, val provider: IComicCommentProvider,
                              itemView: View, private val isInDetail: Boolean)
    : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener,
    AutoScrollPlayRecyclerView.CloseableVideo{

    /**
     * loadCommentMoreUp shows only in detail mode for a non-hot comment, and readCommendSource
     * only in detail mode when comment info is present; updateBackground decides both.
     */
    private val loadCommentMoreUp by bindView<ViewGroup>(R.id.loadCommentMoreUp)
    private val itemDevide by bindView<View>(R.id.itemDevide)
    private val readCommendSource by bindView<View>(R.id.read_comment_source)
    private val contentTV by bindView<TextView>(R.id.comment_content)
    private val rootLay by bindView<ViewGroup>(R.id.rootLay)
    private val userView by bindView<UserView>(R.id.user_view)
    private val userName by bindView<KKUserNickView>(R.id.comment_user_name)
    private val likeContent by bindView<LinearLayout>(R.id.like_layout)
    private val likeCount by bindView<TextView>(R.id.comment_like_count)
    private val likeImage by bindView<ImageView>(R.id.comment_like_btn)
    private val bestReply by bindView<ImageView>(R.id.best_comment)
    private val mediaContentView by bindView<PostDetailReplyMediaCardView>(R.id.root_comment_content)
    private val commentContent by bindView<RelativeLayout>(R.id.comment_layout)
    private val dislikeView by bindView<DislikeView>(R.id.dislike_layout)

    /**
     * Holds the last non-null comment passed to bind; the click handlers, the event handler and
     * the menus all read this field, not a parameter.
     */
    private var comment: MediaComment? = null
    private var refreshListener: ComicCommentDetailAdapter.CommentRefreshListener? = null
    private val movementMethod: KKCircleMovementMethod = KKCircleMovementMethod(UIUtil.getColorById(R.color.color_cccccc), UIUtil.getColorById(R.color.color_cccccc))
    private var likeListener: CommentLikeListener? = null
    private val memeHelper: MemeHelper = MemeHelper(context)
    /**
     * commentInfo and hasCommentInfo are filled only by bindCommentInfo; both must be set for the
     * read-source link to show.
     */
    private var commentInfo: CommentInfoEvent? = null
    private var hasCommentInfo: Boolean = false

    /**
     * Listeners are attached once per holder, not per bind; every click lands in onClick, and only
     * the comment body also takes long presses.
     */
    init {
        registerEventBus()
        commentContent.setOnClickListener(this)
        commentContent.setOnLongClickListener(this)
        readCommendSource.setOnClickListener(this)
        likeContent.setOnClickListener(this)
        userView.setOnClickListener(this)
        userName.setOnClickListener(this)
        loadCommentMoreUp.setOnClickListener(this)
        dislikeView.setOnClickListener(this)
    }

    /**
     * Call this before bind, because updateBackground reads these fields during bind; calling it
     * afterwards leaves readCommendSource's visibility stale until the next bind.
     */
    fun bindCommentInfo(hasCommentInfo: Boolean, commentInfo: CommentInfoEvent?){
        this.commentInfo = commentInfo
        this.hasCommentInfo = hasCommentInfo
    }

    fun bind(comment: MediaComment?,
             isHot: Boolean,
             refreshListener: ComicCommentDetailAdapter.CommentRefreshListener?,
             isHighlight: Boolean, highlightId: Long) {
        // A null comment returns early, so the row keeps showing whatever was bound before.
        if (comment == null) {
            return
        }
        this.refreshListener = refreshListener
        this.comment = comment
        //刷新背景
        updateBackground(isHot, comment, highlightId, isHighlight)
        //更新赞
        updateLikeView(comment.isLiked(), comment.likedCount, false)
        //更新踩
        updateDislikeView(comment)
        //绑定用户
        bindUser()
        //more Data
        userName.setComicAuthorTagVisible(comment.isFromAuthor)
        userName.setStickyReplyTagVisible(comment.isSticky)
        bestReply.visibility = if (comment.isBestComment) View.VISIBLE else View.GONE

        // Only comments with a non-empty content list get their text and media bound; with an
        // empty list the text view and media card are hidden.
        val count = Utility.size(comment.contentInfoList)
        if (count > 0) {
            bindContent(comment)
            // Text items are skipped here because bindContent already renders the text; for
            // example, a list of TEXT, IMAGE, AUDIO hands only IMAGE and AUDIO to the media card.
            val list = mutableListOf<PostContentItem>().apply {
                for (i in 0 until count) {
                    val item = comment.contentInfoList!![i]
                    if (item.type != PostContentType.TEXT.type) {
                        this.add(item)
                    }
                }
            }

            if (Utility.size(list) > 0) {
                mediaContentView.bindFrom(HorizontalAudioView.From.ComicCommentDetail, true, comment, list,
                    provider.pageName, null, false, 0, adapterPosition)
            } else {
                mediaContentView.visibility = View.GONE
            }
        } else {
            contentTV.visibility = View.GONE
            mediaContentView.visibility = View.GONE
        }
    }

    /**
     * Detail mode uses a white background and no divider; list mode shows the divider and the grey
     * background, with an optional highlight.
     */
    private fun updateBackground(isHot: Boolean, comment: MediaComment, highlightId: Long, isHighlight: Boolean) {
        if (isInDetail) {
            rootLay.setBackgroundColor(context.resources.getColor(R.color.white))
            itemDevide.visibility = View.GONE
            if (isHot) {
                loadCommentMoreUp.visibility = View.GONE
            } else {
                loadCommentMoreUp.visibility = View.VISIBLE
            }
            readCommendSource.visibility = if (!hasCommentInfo || commentInfo == null) View.GONE else View.VISIBLE
        } else {
            itemDevide.visibility = View.VISIBLE
            loadCommentMoreUp.visibility = View.GONE
            // Highlights only when highlightId is positive, isHighlight is true and the ids match;
            // for example, highlightId 42 on comment 42 turns the row yellow, and 800 ms later it
            // returns to the grey list background.
            if (highlightId > 0 && isHighlight && highlightId == comment.getCommentId()) {
                rootLay.setBackgroundColor(UIUtil.getColorById(R.color.color_FFFCEA))
                //高亮一段时间后恢复背景
                rootLay.postDelayed({
                    rootLay.setBackgroundColor(UIUtil.getColorById(R.color.color_F7F9FA))
                }, 800)
            } else {
                rootLay.setBackgroundColor(context.resources.getColor(R.color.color_F7F9FA))
            }
        }
    }

    fun setLikeListener(likeListener: CommentLikeListener?) {
        this.likeListener = likeListener
    }

    private fun bindContent(comment: MediaComment) {
        contentTV.text = ""
        var commentString = comment.getTextContent()
        if (comment.getReplyUser() != null && !TextUtils.isEmpty(comment.getReplyUser()?.getNickname())) {
            val replyText = SpannableString(" @" + comment.getReplyUser()?.getNickname())
            replyText.setSpan(ClickChildCommentUserSpan(comment.getReplyUser(), UIUtil.getColorById(R.color.color_6F93BD)), 0, replyText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentTV.append(replyText)
            // bindContent is only called when the content list is non-empty, so with a reply user
            // the ": " separator is always added.
            if (Utility.size(comment.contentInfoList) > 0) {
                commentString = ": $commentString"
            }
        }

        if (!TextUtils.isEmpty(commentString)) {
            val colorString = SpannableString(commentString)
            colorString.setSpan(ForegroundColorSpan(UIUtil.getColorById(R.color.color_666666)),
                    0, colorString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentTV.append(colorString)
        }

        // Visibility depends on commentString alone. With a reply user the ": " prefix makes it
        // non-empty, so the view shows; without one and with empty text, the view is hidden.
        if (!TextUtils.isEmpty(commentString)) {
            contentTV.visibility = View.VISIBLE
            // The whole composed text, reply span included, is passed to memeHelper, starting at
            // offset 0.
            memeHelper.fillMemeData(contentTV, contentTV.text, 0)
        } else {
            contentTV.visibility = View.GONE
        }
    }

    /**
     * Leaves the user views untouched when there is no comment or no user.
     */
    private fun bindUser() {
        val user = comment?.getUser() ?: return
        userView.bindUser(user)
        userView.updateVisibility(true)

        //加载头像挂件
        userView.loadHeadCharmUrl(user.headCharmUrl)

        val entry = UserMemberIconShowEntry.create()
                .bindUser(user)
                .setSubtitle(provider.pageName)
                .setHighlighted(true)
                .setVisible(true)

        // In detail mode only the creation info is shown. In list mode the floor label comes
        // before the creation info, but only when the user has no tags.
        if (isInDetail) {
            entry.setDescriptions(comment?.createAtInfo.orEmpty())
        } else {
            if (comment?.user?.userTagList.isNullOrEmpty()) {
                entry.setDescriptions(UIUtil.getFormattedString(R.string.floor_text, comment?.floor), comment?.createAtInfo.orEmpty())
            } else {
                entry.setDescriptions(comment?.createAtInfo.orEmpty())
            }
        }
        entry.applyToView(userName)
    }

    override fun onClick(view: View) {
        // When TeenageAspect blocks the click, the method returns before either tracking call.
        if (TeenageAspect.isClickAllowed(view)) return
        TrackAspect.onViewClickBefore(view)
        val position = adapterPosition
        // -1 is RecyclerView's no-position value, for a holder no longer bound to an adapter item;
        // tracking is still closed before returning.
        if (position == -1) {
            TrackAspect.onViewClickAfter(view)
            return
        }
        when (view.id) {
            R.id.comment_layout -> provider.bottomMenuPresent?.navigateToConversation(comment)
            R.id.like_layout -> performLike()
            R.id.dislike_layout -> performDislike()
            R.id.user_view, R.id.comment_user_name -> {
                val user = comment?.getUser()
                if (user != null) {
                    val navService = ARouter.getInstance().navigation(IKKNavService::class.java)
                    navService?.openPersonalPage(context,
                        LaunchPersonalParam.create(context).setUser(user).setUserName(provider.pageName))
                }
            }
            // Hands control to the adapter's refresh listener set in bind; it does nothing if none
            // was given.
            R.id.loadCommentMoreUp -> refreshListener?.onRefresh()       // 加载更多的按钮
            // Opens the comment info target with this row's adapter position and the fixed page
            // name.
            R.id.read_comment_source -> commentInfo?.openTarget(context, "CommentDetailPage", position)
        }
        TrackAspect.onViewClickAfter(view)
    }

    //处理赞的逻辑
    private fun performLike() {
        if (adapterPosition == -1) return
        comment?.let { comment ->
            likeListener?.onLikeChanged(comment, comment.like == true)
            provider.likeActionPresenter?.likeComment(likeContent, comment.isLiked(),
                comment.getCommentId(), context, {
                    updateLikeData(it.favState == 1, it.likeCount)
                })
        }
    }

    //踩
    private fun performDislike() {
        if (adapterPosition == -1) return
        // The dislike is attempted only after three gates. It stops if the account service is
        // absent, if launchLogin returns true, or if isCommentAllowed returns true for the
        // real-name error code.
        val accountOperation = ARouter.getInstance().navigation(IKKAccountOperation::class.java) ?: return
        if (accountOperation.launchLogin(context, LaunchLogin.create(true)
                .setUserId(UIUtil.getStringById(R.string.login_layer_title_dislike_comment))
                .setPhone("CommentDetailPage"))) return
        val service = ARouter.getInstance().navigation(IKKCommentService::class.java)
        if (service?.isCommentAllowed(context, CodeErrorType.ERROR_NEED_REAL_NAME.code) == true) {
            return
        }
        comment?.let {
            provider.dislikeCommentPresent?.onDislikeComment(dislikeView, it.getCommentId(), it.favState)
            // Tracking is skipped when favState is -1, the value updateDislikeView shows as
            // disliked. The label reads 回帖 in detail mode and 回复 in list mode.
            if (it.favState != -1) {
                CommunityConDislikeModel.trackCommunityConDislike(
                    "CommentDetailPage",
                    if (isInDetail) {"回帖"} else {"回复"},
                    it.comicId,
                    it.user?.id,
                    it.user?.nickname
                )
            }
        }
    }

    /**
     * Changes only the model fields, not the views, so the like UI stays as it was until the next
     * bind or a fav-state event.
     */
    private fun updateLikeData(liked: Boolean, likedCount: Int) {
        comment?.let {
            it.like = liked
            it.likedCount = likedCount
        }
    }

    /**
     * The count is hidden when it is zero or negative. Liked state switches both the count colour
     * and the selected state of the icon.
     */
    private fun updateLikeView(liked: Boolean, likedCount: Int, animate: Boolean) {
        likeCount.setTextColor(UIUtil.getColorById(if (liked) R.color.color_F5A623 else R.color.color_999999))
        likeImage.isSelected = liked
        if (likedCount > 0) {
            likeCount.visibility = View.VISIBLE
            likeCount.text = UIUtil.formatNumberWithSpace(likedCount.toLong())
        } else {
            likeCount.visibility = View.GONE
        }
        if (animate) {
            likeImage.startAnimation(PageLikeAnimation(false, 1.8f, 0.8f, 1.0f))
        }
    }

    private fun updateDislikeView(comment: MediaComment) {
        // favState -1 means disliked; any other value shows the view as not disliked.
        dislikeView.setDisliked(comment.favState == -1)
    }

    //点赞/踩
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeAndDislikeCommentEvent(event: ComicCommentFavStateEvent) {
        // Only LIKE and DISLIKE events for the bound comment id are applied. One favState value
        // drives both buttons: 1 means liked, and -1 means disliked and not liked. For example, a
        // DISLIKE event with favState -1 and likeCount 3 shows 3 grey likes, no animation, and the
        // dislike set.
        if ((CommentSource.LIKE == event.source || CommentSource.DISLIKE == event.source)) {
            comment?.run {
                if (this.getCommentId() == event.commentId) {
                    this.like = event.favState == 1
                    this.likedCount = event.likeCount
                    this.favState = event.favState
                    updateLikeView(this.like == true, this.likedCount,
                        CommentSource.LIKE == event.source)
                    updateDislikeView(this)
                }
            }
        }
    }

    override fun onLongClick(v: View): Boolean {
        // Long press is disabled in detail mode and when there is no menu presenter or comment;
        // returning false lets the press go unconsumed.
        if (isInDetail) return false
        val bottomPresent = provider.bottomMenuPresent ?: return false
        val comment = comment ?: return false
        // Your own comment gets reply and delete entries, while anyone else's gets reply and
        // report; returning true consumes the press.
        if (comment.isMySelf()) {
            val menuList = ArrayList<CommentBottomMenuPresent.BottomMenu>()
            menuList.add(bottomPresent.createReplyMenu(this.comment))
            menuList.add(bottomPresent.createDeleteMenu(this.comment, View.OnClickListener { }))
            bottomPresent.showThreeBottomMenu(*menuList.toTypedArray())
        } else {
            val menuList = ArrayList<CommentBottomMenuPresent.BottomMenu>()
            menuList.add(bottomPresent.createReplyMenu(this.comment))
            menuList.add(bottomPresent.createReportMenu(this.comment))
            bottomPresent.showThreeBottomMenu(*menuList.toTypedArray())
        }
        return true
    }


    inner class ClickChildCommentUserSpan(private val user: User?, private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Does nothing when the reply user is null.
            user ?: return
            // Sets the trigger button on the shared VisitUserPage tracking model, then opens the
            // personal page with the global context instead of the holder's context.
            val model = KKTrackAgent.getInstance().getModel(EventType.VisitUserPage) as VisitUserPageModel
            model.TriggerButton = UIUtil.getStringById(R.string.post_detail_reply_reply_visit_user)

            val navService = ARouter.getInstance().navigation(IKKNavService::class.java)
            navService?.openPersonalPage(Global.getContext(),
                LaunchPersonalParam.create(Global.getContext()).setUser(user).setUserName(provider.pageName))
        }

        /**
         * Draws the span in the given colour, with no underline and no shadow, so it looks like
         * coloured text rather than a link.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = this.color
            ds.isUnderlineText = false
            ds.clearShadowLayer()
        }
    }

    /**
     * Called through AutoScrollPlayRecyclerView.CloseableVideo; only the media card is released,
     * and the rest of the row stays bound.
     */
    override fun release() {
        mediaContentView.release()
    }
}
