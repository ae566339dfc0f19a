/*
 * Builds the clickable rich text shown for a comment and keeps a view's mention-user highlights in
 * step with it. The user's nickname, an optional reply target, a colon, an optional best-reply
 * badge and the comment body are joined into one SpannableStringBuilder. setCommentContent then
 * runs that text through MemeHelper to add meme spans, sets it on the SocialTextView with an
 * optional media icon, and only after that refills the view's mention adapter. The remaining
 * helpers insert mentions into a SocialEditText, turn users into HighlightMentionUser entries,
 * build click listeners that open a personal page through the ARouter nav service, and hold lazily
 * created style presets.
 */
package com.cyvetec.community.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.bean.local.MentionUser
import com.cyvetec.community.ui.view.ICommentFloorItemView
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.base.BaseApplication
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.meme.MemeHelper
import com.cyvetec.library.meme.model.MemeData
import com.cyvetec.library.meme.model.MemeManager
import com.cyvetec.library.meme.view.span.MemeImageSpan
import com.cyvetec.library.ui.util.ImageAutoCenterSpan
import com.cyvetec.library.ui.view.socialview.HighlightAdapter
import com.cyvetec.library.ui.view.socialview.HighlightMentionUser
import com.cyvetec.library.ui.view.socialview.HighlightText
import com.cyvetec.library.ui.view.socialview.HighlightTextStyle
import com.cyvetec.library.ui.view.socialview.HighlightViewImp
import com.cyvetec.library.ui.view.socialview.SocialEditText
import com.cyvetec.library.ui.view.socialview.SocialTextView
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.navigation.LaunchPersonalParam

/**
 * Keeps no fields of its own; the only mutable state lives in the per-call meme listener below and
 * in the views and adapters passed in.
 */
object SocialViewUtil {


    /**
     * 为 [SocialTextView] 设置信息流评论内容（如评论列表中的某个评论）
     *
     *
     * 其中主要包含 [ImageAutoCenterSpan]、[HighlightText]、[HighlightMentionUser] 的使用
     *
     * @param contentView         待设置内容的 [SocialTextView]
     * @param comment             评论数据
     * @param triggerPage         触发页，跳转个人页时传入
     * @param maxLines            限制显示行数
     * @param replaceNewlines     是否将换行替换为空格
     * @param styleForUser        评论用户名的 style
     * @param mentionUserStyle    '@'的 style
     */
    fun bindComment(
            contentView: SocialTextView,
            comment: ICommentFloorItemView,
            triggerPage: String,
            maxLines: Int,
            replaceNewlines: Boolean,
            user: User?,
            replyUser: User?,
            styleForUser: HighlightTextStyle?,
            styleForToUser: HighlightTextStyle?,
            mentionUserStyle: HighlightTextStyle?
    ) {
        // A null body becomes an empty string, so a comment with only a name still produces the
        // name prefix.
        var content = comment.textContent ?: ""
        if (replaceNewlines) {
            // Only the body is flattened here; the nickname spans are added later and are not
            // affected.
            content = UIUtil.replaceNewlines(content, " ")
        }
        // Each style falls back in turn: the explicit style, then the shared mention style, then
        // the blue preset. For example, with styleForUser null and mentionUserStyle yellow, the
        // name is drawn yellow. No click callbacks are passed, so the default personal-page
        // listeners are used.
        setCommentContent(
                contentView,
                content,
                triggerPage,
                maxLines,
                user, styleForUser ?: mentionUserStyle ?: Style.mentionUserBlueStyle,
                showBestReply = comment.isBestReply,
                replyUser = replyUser, replyUserStyle = styleForToUser ?: mentionUserStyle ?: Style.mentionUserBlueStyle,
                mentionUsers = comment.mentionUsers, mentionUserStyle = mentionUserStyle ?: Style.mentionUserBlueStyle,
                mediaIconResId = getMediaIconResId(comment)
        )
    }

    fun setCommentContent(
            contentView: SocialTextView,
            content: CharSequence?,
            /*跳转页*/
        triggerPage: String? = null,
            maxLines: Int = 0,
            /*用户*/
        user: User? = null,
            userStyle: HighlightTextStyle? = null,
            onUserClick: ((user: User) -> Unit)? = null,
            /*最佳评论*/
        showBestReply: Boolean = false,
            /*回复用户*/
        replyUser: User? = null,
            replyUserStyle: HighlightTextStyle? = null,
            onReplyUserClick: ((user: User) -> Unit)? = null,
            /*@用户*/
        mentionUsers: List<MentionUser>? = null,
            mentionUserStyle: HighlightTextStyle = Style.mentionUserBlueStyle,
            /*媒体*/
        mediaIconResId: Int = 0,
            showVIcon: Boolean = true,
            memeMode: Int = 1
    ) {
        val context = contentView.context
        // When the view's context is reported invalid, the view is left untouched and no meme
        // loading starts.
        if (Utility.isContextInvalid(context)) {
            return
        }

        // The view is switched to mention mode only when a list is given and the mode is not
        // already on, so repeated binds do not enable it twice.
        if (mentionUsers != null && !contentView.mentionUserEnabled) {
            contentView.enableMentionUser()
        }
        // A value of 0 or below keeps whatever line limit the view already has.
        if (maxLines > 0) {
            contentView.maxLines = maxLines
        }
        // Null click callbacks are replaced by the default navigation listener, so rendered names
        // stay clickable unless the caller supplies its own action.
        val text = buildCommentText(
                context,
                content,
                user,
                userStyle,
                onUserClick ?: createDefaultUserClickListener(context, triggerPage),
                showBestReply,
                replyUser,
                replyUserStyle, onReplyUserClick ?: createDefaultUserClickListener(context, triggerPage),
                showVIcon = showVIcon
        )
        // A new helper is made on every call; it scans the whole text and reports each meme range
        // through the listener, then calls onPickFinished.
        val memeHelper = MemeHelper(context)
        memeHelper.pickMemeData(text, 0, text.length, object : MemeHelper.OnPickMemeDataListener {
            // Synchronous span updates and later async ones write into this same copy, so a reload
            // can patch a range that was already set.
            val spannable = SpannableString(text)
            // Set by onPickFinished. Async loads that finish earlier only patch the spannable and
            // let onPickFinished set the text; loads that finish later set the text again
            // themselves.
            var finished: Boolean = false

            override fun onMemeDataPicked(memeData: MemeData, start: Int, end: Int) {
                // With memeMode 0 and no bitmap yet, a load starts while the span below is applied
                // at once. When the load completes, the range is re-spanned on the view's thread.
                if (memeData.bitmap == null && memeMode == 0) {
                    MemeManager.loadMemeImage(memeData) {
                        contentView.post {
                            // The earlier span on this range is removed first, so the range does
                            // not carry two stacked meme spans.
                            val spans = spannable.getSpans(start, end, MemeImageSpan::class.java)
                            if (!spans.isNullOrEmpty()) {
                                spannable.removeSpan(spans.first())
                            }
                            memeHelper.applySpan(
                                memeData,
                                spannable,
                                start,
                                end,
                                memeMode
                            )
                            if (finished) {
                                contentView.setTextWithPic(spannable, mediaIconResId)
                            }
                        }
                    }
                }
                // Runs for every picked meme, including ones still loading, so each range has a
                // span right away.
                memeHelper.applySpan(
                    memeData,
                    spannable,
                    start,
                    end,
                    memeMode
                )
            }

            override fun onPickFinished() {
                finished = true

                // mediaIconResId is 0 when the comment has no media.
                contentView.setTextWithPic(spannable, mediaIconResId)
                // Runs after the text is set, so the adapter's highlights match the text now shown
                // in the view.
                resetMentionUsers(
                    contentView.mentionUserAdapter,
                    mentionUsers,
                    style = mentionUserStyle,
                    onClick = createMentionUserNavClickListener(context, triggerPage)
                )
            }

        })
    }

    /**
     * 设置@用户
     *
     * @param adapter mentionAdapter
     * @param users   @数据
     * @param style   '@'的 style
     */
    fun bindMentionUsers(
            adapter: HighlightAdapter<HighlightMentionUser>?,
            users: List<MentionUser>?,
            style: HighlightTextStyle?,
            onClick: ((uid: Long, nickname: String) -> Unit)?
    ) {
        // Delegates with no User list and with updateParent left true, so the view is always
        // notified.
        resetMentionUsers(adapter, users, style = style, onClick = onClick)
    }

    fun resetMentionUsers(
            adapter: HighlightAdapter<HighlightMentionUser>?,
            mentionUsers: List<MentionUser>?, users: List<User>? = null,
            style: HighlightTextStyle? = null, updateParent: Boolean = true,
            onClick: ((uid: Long, nickname: String) -> Unit)? = null
    ) {
        // Without an adapter nothing is cleared or added.
        if (adapter == null) return
        // Style and click are attached before filtering, and entries failing isValid are dropped.
        val highlightMentionUsers = mentionUsers?.map { it.toHighlightMentionUser(style, onClick) }?.filter { it.isValid() }
        val highlightUsers = users?.map<User, HighlightMentionUser> { it.toHighlightMentionUser(style, onClick) }?.filter { it.isValid() }
        adapter.apply {
            // Clearing first makes each call replace the previous highlights rather than add to
            // them. Entries from mentionUsers come before those from users.
            clear()
            addItems(highlightMentionUsers)
            addItems(highlightUsers)
            // Passing false lets a caller batch several changes and notify once.
            if (updateParent) {
                notifyAllChanged()
            }
        }
    }

    fun insertMentionUsers(
            text: SocialEditText?, users: List<User>?,
            style: HighlightTextStyle?,
            addSpaceForFirst: Boolean
    ) {
        // A null list inserts nothing and leaves the adapter unchanged.
        if (users != null) {
            val highlightUsers = users.map {
                it.toHighlightMentionUser(style ?: Style.mentionUserBlueStyle, null)
            }
            val stringBuilder = StringBuilder()
            // With addSpaceForFirst, the first user contributes its name plus a space instead of
            // its displayText. For users A and B, the text is A's name, a space, then B's
            // displayText.
            highlightUsers.forEachIndexed { index, user ->
                if (addSpaceForFirst && index == 0) {
                    stringBuilder.append(user.name).append(" ")
                } else {
                    stringBuilder.append(user.displayText)
                }
            }
            text?.insertText(
                    stringBuilder
            )
            // The adapter receives the same highlight objects whose text was just inserted. When
            // the edit text is null, neither step runs.
            text?.mentionUserAdapter?.addItems(highlightUsers)
            text?.mentionUserAdapter?.notifyAllChanged()
        }
    }

    /**
     * When the nav service cannot be resolved, the click does nothing. A null triggerPage is
     * replaced by a fixed label.
     */
    private fun createDefaultUserClickListener(context: Context, triggerPage: String?): (User) -> Unit {
        return { user: User ->
            ARouter.getInstance().navigation(IKKNavService::class.java)?.let {
                it.openPersonalPage(
                        context,
                        LaunchPersonalParam.create(context)
                                .setUser(user)
                                .setUserName(triggerPage ?: "无"))
            }
        }
    }

    /**
     * Only the uid is used; the nickname argument is ignored. The page is opened with a fixed
     * source tag.
     */
    fun createMentionUserNavClickListener(context: Context, triggerPage: String?): (uid: Long, nickname: String) -> Unit {
        return { userId, _ ->
            ARouter.getInstance().navigation(IKKNavService::class.java)?.let {
                it.openPersonalPage(
                        context,
                        LaunchPersonalParam.create(context)
                                .setUserName(triggerPage ?: "无")
                                .setUserId(userId)
                                .setSource("@入口"))
            }
        }
    }

    /**
     * Checks run in order video, audio, image, so a comment with both video and images gets the
     * video icon. No media yields 0.
     */
    fun getMediaIconResId(comment: ICommentFloorItemView): Int {
        return when {
            comment.hasVideo() -> R.drawable.ic_video_link
            comment.hasAudio() -> R.drawable.ic_voice_link
            comment.hasImage() -> R.drawable.ic_pic_link
            else -> 0
        }
    }

    /**
     * Builds name, reply clause, colon, badge and body in that order. For user A, reply user B and
     * body "hi", the result reads "A 回复 B：hi". With both nicknames blank, only the badge and body
     * remain.
     */
    private fun buildCommentText(
            context: Context, content: CharSequence?,
            user: User?, userStyle: HighlightTextStyle?, onUserClick: ((user: User) -> Unit)?,
            showBestReply: Boolean,
            replyUser: User?, replyUserStyle: HighlightTextStyle?, onReplyUserClick: ((user: User) -> Unit)?,
            showVIcon: Boolean
    ): CharSequence {
        val builder = SpannableStringBuilder()
        // build 用户名
        if (!user?.nickname.isNullOrBlank()) {
            builder.append(
                    buildUserNameSpan(
                            user!!, userStyle
                            ?: Style.mentionUserBlueStyle, showVIcon, onUserClick
                    )
            )
        }

        // build 回复信息
        if (!replyUser?.nickname.isNullOrBlank()) {
            // The space is added only when a name precedes the reply clause.
            if (!builder.isBlank()) {
                builder.append(" ")
            }
            builder.append("回复 ")
            builder.append(
                    buildUserNameSpan(
                            replyUser!!,
                            replyUserStyle ?: Style.mentionUserBlueStyle,
                            showVIcon,
                            onReplyUserClick
                    )
            )
        }

        /**  "：" **/
        if (!builder.isBlank()) {
            // The colon is added only when some name text exists, so a bare body gets no leading
            // colon.
            builder.append("：")
        }

        // 最佳评论的标志
        if (showBestReply) {
            // The image covers only the first of the two spaces; the second stays as a gap before
            // the body.
            val blankSpace = SpannableString("  ")
            blankSpace.setSpan(
                    ImageAutoCenterSpan(context, R.drawable.ic_feed_best_comment, UIUtil.dpToPx(0.5f)),
                    0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(blankSpace)
        }

        // build 评论内容
        content?.let {
            // An empty body appends nothing, leaving just the prefix.
            if (it.isNotEmpty()) {
                builder.append(it)
            }
        }
        return builder
    }

    private fun buildUserNameSpan(
            user: User,
            style: HighlightTextStyle?,
            showVIcon: Boolean,
            onUserClick: ((user: User) -> Unit)?
    ): CharSequence {
        val builderUsername = SpannableStringBuilder(user.nickname)
        // One highlight span covers the whole nickname. The user-taking callback is wrapped in a
        // no-argument lambda that captures this user.
        builderUsername.setSpan(
                user.toHighlightText(style = style, onClick = onUserClick
                    ?.let { { it.invoke(user) } }).let {
                    HighlightViewImp.createSpan(it)
                },
                0, builderUsername.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Index 0 of the two-space string gets a blank placeholder image, and index 1 gets the
        // user's own V icon.
        if (user.isV && showVIcon) {
            val laSpan = SpannableString("  ")
            laSpan.setSpan(
                    ImageAutoCenterSpan(
                            BaseApplication.getApplication(),
                            R.drawable.ic_comment_v_blank
                    ),
                    0, 1,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val iCVDrawableResId = user.getICVDrawableResId()
            if (iCVDrawableResId > 0) {
                laSpan.setSpan(
                        ImageAutoCenterSpan(
                            BaseApplication.getApplication(),
                            iCVDrawableResId,
                            UIUtil.dpToPx(0.5f)
                        ),
                        1,
                        2,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The suffix is appended only when a V icon resource resolves, so a V user without
                // one gets neither the icon nor the spacing.
                builderUsername.append(laSpan)
            }
        }
        return builderUsername
    }

    private fun MentionUser.toHighlightMentionUser(
            style: HighlightTextStyle?,
            onUserClick: ((uid: Long, nickname: String) -> Unit)?
    ): HighlightMentionUser {
        // MentionUser supplies uid, while the User variant below supplies id; both share the same
        // defaults.
        return createHighlightMentionUser(uid, nickname, style = style, onUserClick = onUserClick)
    }

    private fun User.toHighlightMentionUser(
            style: HighlightTextStyle?,
            onUserClick: ((uid: Long, nickname: String) -> Unit)?
    ): HighlightMentionUser {
        return createHighlightMentionUser(id, nickname, style = style, onUserClick = onUserClick)
    }

    private fun User.toHighlightText(style: HighlightTextStyle?, onClick: (() -> Unit)?): HighlightText {
        // A null nickname becomes empty text, and a null style becomes the blue preset.
        return HighlightText(nickname ?: "", style ?: Style.mentionUserBlueStyle, onClick)
    }

    private fun createHighlightMentionUser(
            uid: Long, nickname: String?, style: HighlightTextStyle?,
            onUserClick: ((uid: Long, nickname: String) -> Unit)?
    ): HighlightMentionUser {
        // The same nickname and style fallbacks are applied to mention entries.
        return HighlightMentionUser(
                uid,
                nickname ?: "",
                style ?: Style.mentionUserBlueStyle,
                onClickListener = onUserClick
        )
    }

    /**
     * Each preset is created on first access and then reused for every later call.
     */
    object Style {
        /* 帖子卡：关键字 */
        val postCardKeywordStyle by lazy {
            HighlightTextStyle("#FF9804")
        }

        val mentionUserBlueStyle by lazy {
            HighlightTextStyle("#6F93BD")
        }

        val mentionUserYellowStyle by lazy {
            HighlightTextStyle("#ffe120")
        }

        val mentionUserWhiteBoldStyle by lazy {
            HighlightTextStyle(
                Color.WHITE, Typeface.DEFAULT_BOLD
            )
        }

        val mentionUserBlackBoldStyle by lazy {
            // The resource color is resolved once, on first access, and then cached.
            HighlightTextStyle(
                UIUtil.getColorById(R.color.color_333333), Typeface.DEFAULT_BOLD
            )
        }
    }
}
