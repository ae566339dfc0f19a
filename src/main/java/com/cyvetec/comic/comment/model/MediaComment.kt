/*
 * A Gson-mapped comment record for comic media that serves both the comment-floor view and the
 * media-card view by implementing their interfaces. JSON keys bind to the fields by their
 * serialized names, and the getters derive display data from those fields on each call without
 * caching. Text, image count and audio length come from scanning contentInfoList by item type,
 * while hasImage and hasAudio test the top-level contentType once the list is non-empty.
 */
package com.cyvetec.comic.comment.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.bean.local.MentionUser
import com.cyvetec.community.bean.local.PostContentItem
import com.cyvetec.community.consume.postdetail.model.PostCommentLevel
import com.cyvetec.community.consume.postdetail.model.PostContentType
import com.cyvetec.community.ui.view.ICommentFloorItemView
import com.cyvetec.community.ui.view.IMediaCardCommentView
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.net.model.BaseModel

/**
 * Constructor defaults start floor at 1 and repliedCommentId at "0"; the other counters and ids
 * start at zero or empty.
 */
data class MediaComment(
  @SerializedName("replied_comment_id") var repliedCommentId: String? = "0",
  @SerializedName("likes_count") var likedCount: Int = 0,
  @SerializedName("likes_count_info") var likeCountInfo: String? = "",
  @SerializedName("comic_id") var comicId: Long = 0L,
  @SerializedName("comment_type") var commentType: Int = 0,
  @SerializedName("target_type") var targetType: Int = 0,
  @SerializedName("floor") var floor: Int = 1,
  @SerializedName("created_at") var createAt: Long = 0L,
  @SerializedName("created_at_info") var createAtInfo: String? = "",
  @SerializedName("id") var id: String = "",
  @SerializedName("user") var commentUser: CMUser? = CMUser(),
  @SerializedName("reply_user") var replyCommentUser: CMUser? = CMUser(),
  @SerializedName("content_info") var contentInfoList: List<PostContentItem>? = emptyList(),
  @SerializedName("content_type") var contentType: Int = PostContentType.TEXT.type,
  @SerializedName("replied_user_id") var repliedUserId: Long = 0,
  @SerializedName("is_liked") var like: Boolean? = false,
  @SerializedName("mentions") var mentions: List<MentionUser>? = emptyList(),
  @SerializedName("source") var source: Int = 0,
  @SerializedName("is_comic_author") var isFromAuthor: Boolean = false,
  @SerializedName("is_sticky") var isSticky: Boolean = false,
  @SerializedName("is_best") var isBestComment: Boolean = false,
  @SerializedName("favbury") var favState: Int = 0
): BaseModel(), ICommentFloorItemView, IMediaCardCommentView {

  /**
   * Returns the content of the first TEXT item only, so later text items are ignored; a null
   * content gives "".
   */
  override fun getTextContent(): String {
    if (Utility.isEmpty(contentInfoList)) return ""
    contentInfoList?.forEach {
      if (it.type == PostContentType.TEXT.type) {
        return it.content ?: ""
      }
    }
    return ""
  }

    /**
     * A commentType of 1 maps to CommentReply; 0 and any other value, such as 2, map to Comment.
     */
    override fun getCommentLevel(): Int {
        return if (commentType == 0) {
            PostCommentLevel.Comment.level
        } else if (1 == commentType) {
            PostCommentLevel.CommentReply.level
        } else PostCommentLevel.Comment.level
    }

  fun getUserNickname(): String {
    return getUser()?.nickname ?: ""
  }

  override fun getReplyUser(): User? {
    return replyCommentUser
  }

  override fun isBestReply(): Boolean {
    return isBestComment
  }

  /**
   * Parses id with toLong, so the empty default or a non-numeric id throws NumberFormatException.
   */
  override fun getCommentId(): Long {
    return id.toLong()
  }

  override fun getUser(): User? {
    return commentUser
  }

  /**
   * Throws NullPointerException when createAtInfo is null.
   */
  override fun getCreateTime(): String {
    return createAtInfo!!
  }

  /**
   * Throws NullPointerException when like is null.
   */
  override fun isLiked(): Boolean {
    return like!!
  }

  override fun getLikeCount(): Long {
    return likedCount.toLong()
  }

  /**
   * Throws NullPointerException when likeCountInfo is null.
   */
  override fun getStrLikeCount(): String {
    return likeCountInfo!!
  }

  override fun getCommentContent(): String {
    return getTextContent()
  }

  override fun getMentionUsers(): List<MentionUser>? {
    return mentions
  }

  /**
   * A null user gives false; a missing account service makes the safe call null, which does not
   * equal true, so that also gives false.
   */
  fun isMySelf() = getUser() != null && ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.isUserValid(getUser()!!.id) == true

  /**
   * Uses contentType rather than the items, so PIC with a list holding only text still returns
   * true.
   */
  override fun hasImage(): Boolean {
    if (Utility.isEmpty(contentInfoList)) return false
    return (contentType == PostContentType.PIC.type || contentType == PostContentType.ANIMATION.type)
  }

  /**
   * Counts PIC and ANIMATION items together, so [TEXT, PIC, ANIMATION] gives 2.
   */
  fun getImageCount(): Int {
    if (Utility.isEmpty(contentInfoList)) return 0
    var count = 0
    contentInfoList?.forEach {
      if (it.type == PostContentType.PIC.type || it.type == PostContentType.ANIMATION.type) {
        count ++
      }
    }
    return count
  }

  override fun hasAudio(): Boolean {
    if (Utility.isEmpty(contentInfoList)) return false
    return (contentType == PostContentType.AUDIO.type)
  }

  /**
   * Returns the duration of the first AUDIO item, or 0 when there is none.
   */
  fun getAudioLength(): Long {
    if (Utility.isEmpty(contentInfoList)) return 0L
    contentInfoList?.forEach {
      if (it.type == PostContentType.AUDIO.type) {
        return it.duration.toLong()
      }
    }
    return 0L
  }

  override fun hasVideo(): Boolean {
    return false
  }
}
