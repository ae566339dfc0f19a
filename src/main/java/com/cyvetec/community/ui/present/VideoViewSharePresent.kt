/*
 * Opens the share panel for a post or a post reply. Each public method builds a ShareRequest
 * around a CMShareInfo that its private helper fills in. For posts, sharePost also refreshes the
 * customized share list with the same content type 4 and post id. Both public methods do nothing
 * when the context is null.
 */
package com.cyvetec.community.ui.present

import android.content.Context
import android.text.TextUtils

import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.share.CMWebUtil
import com.cyvetec.community.share.DistinctUrl
import com.cyvetec.community.ui.present.share.CommunityShareTrackInfo
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.share.biz.CMShareInfo
import com.cyvetec.library.share.biz.CustomizeShareManager
import com.cyvetec.library.share.biz.ShareInterceptor
import com.cyvetec.library.share.biz.ShareRequest

/**
 * 视频分享Present
 */
class VideoViewSharePresent : BasePresent() {

    @BindV
    var shareListener: VideoViewSharePresentListener? = null

    /**
     * @param context                context，为null时不分享
     * @param type                   页面业务类型
     * @param postId                 帖子id
     * @param postTitle              帖子标题
     * @param entrance               入口位置
     * @param itemPosition           item位置
     */
    fun sharePost(
        context: Context?, type: String?, postId: Long,
        postTitle: String?, entrance: String?, itemPosition: Int
    ) {
        // The context must also be a UIContext, because the interceptor needs one; otherwise the
        // cast throws ClassCastException.
        context?.let {
            ShareRequest.Builder(it)
                .setShareInfo(initSharePostInfo(type, postId, postTitle, entrance))
                .setContentType(4)
                .setPosition(itemPosition)
                .setInterceptor(
                    ShareInterceptor(
                        it as UIContext<*>,
                        4,
                        postId
                    )
                )
                .setSubjectId(postId.toString())
                .setStyle(0)
                .show()
            // Runs right after show() with content type 4, the numeric post id and its string
            // form, matching what the request and interceptor were given.
            CustomizeShareManager.updateCustomizeShareList(
                4,
                postId,
                postId.toString(),
                0
            )
        }
    }

    /**
     * 初始化分享帖子信息数据
     * @param type                   页面业务类型
     * @param postId                 帖子id
     * @param postTitle              帖子标题
     * @param entrance               入口位置
     *
     * @return CMShareInfo
     */
    private fun initSharePostInfo(
        type: String?, postId: Long, postTitle: String?,
        entrance: String?
    ): CMShareInfo {
        // Only tracking data, the extra text and a default link are set. The extra text wraps a
        // non-empty title in brackets: title "Hello" gives 帖子【Hello】, while a null or empty title
        // gives just 帖子.
        return CMShareInfo.Builder.newBuilder()
            .setExtraData(CommunityShareTrackInfo().apply {
                this.fromPage = type
                this.contentType = null
                // The title goes into contentId and the post id, as a string, into fromModuleId.
                this.contentId = postTitle
                this.fromModuleId = postId.toString()
                this.tabSource = entrance
                this.triggerPage = null
            })
            .setSharingEnabled(false)
            .setSourceUrl("FROM_CM")
            .setExtraText("帖子${if (TextUtils.isEmpty(postTitle)) "" else "【${postTitle}】"}")
            .setDefaultLink(CMWebUtil.buildUrl(DistinctUrl.PostShare, postId))
            .build()
    }

    /**
     * 分享评论
     * @param context                context，为null时不分享
     * @param type                   页面业务类型
     * @param user                   用户信息
     * @param postId                 帖子id
     * @param replyId                评论id
     * @param styleType              分享的主题id
     * @param contentId              内容ID
     * @param content                分享文案
     * @param imageUrl               图片
     */
    fun sharePostComment(context: Context?,
                         type: String?,
                         user: CMUser?,
                         postId: Long,
                         replyId: Long,
                         styleType: Long,
                         contentId: String?,
                         content: String?,
                         imageUrl: String?) {
        // Uses content type 8. The subject id is the style type rather than the post or reply id,
        // and the postId argument is passed on but not used by the helper.
        context?.let {
            ShareRequest.Builder(it)
                .setShareInfo(
                    initSharePostCommentInfo(
                        it,
                        type,
                        user,
                        postId,
                        replyId,
                        contentId,
                        content,
                        imageUrl
                    )
                )
                .setContentType(8)
                .setSubjectId(styleType.toString())
                .show()
        }
    }

    /**
     * 初始化分享评论所需要的数据
     * @param context                context，不可为null
     * @param type                   页面业务类型
     * @param user                   用户信息
     * @param postId                 帖子id
     * @param replyId                评论id
     * @param contentId              内容ID
     * @param content                分享文案
     * @param imageUrl               图片
     *
     * @return CMShareInfo
     */
    private fun initSharePostCommentInfo(
        context: Context, type: String?, user: CMUser?, postId: Long,
        replyId: Long, contentId: String?, content: String?, imageUrl: String?
    ): CMShareInfo {
        // The WeChat title depends on whether the user is the current user; a null user counts as
        // someone else. The WeChat content is then copied to QQ, from QQ to Qzone, and to WeChat
        // Timeline, while Weibo gets its own text and no title. The default link points at the
        // reply, not the post.
        return CMShareInfo.Builder.newBuilder()
            .setWx(
                UIUtil.getStringById(
                    if (user?.isMyself == true) R.string.wx_reply_post_share_title_mine else R.string.wx_reply_post_share_title_his
                ),
                content,
                imageUrl
            )
            .copyWxToQq()
            .copyQqToQzone()
            .copyWxToWxTimeline()
            .setWb(getWbSharePostCommentInfo(user, replyId), null, imageUrl)
            .setExtraData(CommunityShareTrackInfo().apply {
                this.fromPage = "PostReplyPage"
                this.contentId = contentId
                this.fromModuleId = replyId.toString()
            })
            .setExtraText("回帖")
            .setSharingEnabled(false)
            .setSourceUrl("FROM_CM")
            .setDefaultLink(CMWebUtil.buildUrl(DistinctUrl.PostReplyShare, replyId))
            .build()
    }

    private fun getWbSharePostCommentInfo(
        user: CMUser?,
        commentId: Long
    ): String? {
        // Both branches format the same reply link and the same fixed address. They differ only in
        // the string resource, which is chosen by whether the user is the current user.
        return if (user?.isMyself == true) {
            UIUtil.getFormattedString(
                R.string.wb_reply_post_share_title_mine,
                CMWebUtil.buildUrl(DistinctUrl.PostReplyShare, commentId),
                "http://www.comicshare.example/m/"
            )
        } else {
            UIUtil.getFormattedString(
                R.string.wb_reply_post_share_title_his,
                CMWebUtil.buildUrl(DistinctUrl.PostReplyShare, commentId),
                "http://www.comicshare.example/m/"
            )
        }
    }

    interface VideoViewSharePresentListener {
    }
}
