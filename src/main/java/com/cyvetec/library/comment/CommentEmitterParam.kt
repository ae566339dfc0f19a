/*
 * Carries every comment-input setting from the launcher to the emitter screen as a Parcelable. The
 * parcel constructor and writeToParcel walk the same fields in the same order, with each boolean
 * as one byte (1 or 0) and the two nested objects as nullable parcelables; CREATOR rebuilds the
 * object through that constructor. A new field must be written and read at the same position in
 * both, or every later field is misread.
 */
package com.cyvetec.library.comment

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.comic.launch.LaunchCommentEdit
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.community.utils.CMConstant

/**
 * desc: 打开Emitter的时候传递的参数
 */
class CommentEmitterParam : Parcelable {

    /**
     * target id
     */
    var targetCommentId: String = ""
    /**
     * target name
     */
    var targetUserName: String = ""
    /**
     * target content
     */
    var targetContent: String = ""

    /**
     * 评论类型(回复或者评论)
     */
    var commentType: Int = EmitterPostReplyType.Post.type
    /**
     * 评论提示文字(param nonNull)
     */
    var commentHint: String = ""

    /**
     * 触发页面(param nonNull)
     */
    var triggerPage: String = ""

    var emptyText: String = "无"

    /**
     * 输入框是否可以评论
     */
    var enableComment: Boolean = true

    var mentionText: String = ""
    /**
     * 来源信息(param nonNull)
     */
    var sourceInfo: String = ""

    /**
     * Holds CMConstant.PostInputType.value, not the enum itself; the default is COMMENT.
     */
    var inputType: Int = CMConstant.PostInputType.COMMENT.value

    /**
     * Holds a SceneType value: 0 for SOCIAL, the default, or 1 for COMIC.
     */
    var sceneType: Int = SceneType.SOCIAL.value

    var mentionUsers: String = ""

    /**
     * 是否为回复
     */
    var isPostReply: Boolean = false

    /**
     * 是否用于编辑(param)
     */
    var isFromEdit: Boolean = false
    /**
     * 最大输入长度(param nonNull)
     */
    var maxLength: Int = 0

    /**
     * 时间
     */
    var timestamp: Long = 0L

    /**
     * 是否可见
     */
    var isVisible: Boolean = false

    /**
     * 弹出输入框
     */
    var showKeyboard: Boolean = false

    /**
     * 自动提交
     */
    var isAutoSend: Boolean = false

    /**
     * Set by setInputOptions together with showKeyboard; it is separate from maxLength.
     */
    var inputLimit: Int = 0
    var isSubmitted: Boolean = false
    var isRequesting: Boolean = false
    var errorCode: Int = 0
    var duration: Long = 0
    var isPrivate: Boolean = false

    /**
     * Both nested objects may be null; they are written with writeParcelable and read back with
     * their own class loaders.
     */
    var comicDetail: ComicDetailResponse? = null

    var editInfo: LaunchCommentEdit? = null

    var isDraft: Boolean = false

    enum class SceneType(val value: Int) {
        SOCIAL(0), COMIC(1);

        companion object {}
    }

    /**
     * Empty constructor used by the Builder, leaving every field at its default.
     */
    constructor()

    /**
     * Reads in exactly writeToParcel's order. readString returns a nullable String, and toString()
     * turns a null slot into the text "null" rather than throwing.
     */
    internal constructor(parcel: Parcel) {
        targetCommentId = parcel.readString().toString()
        targetUserName = parcel.readString().toString()
        targetContent = parcel.readString().toString()
        val readByte = parcel.readByte()
        // Any non-zero byte reads as true, matching the 1 or 0 bytes that are written.
        isPostReply = readByte.toInt() != 0
        isFromEdit = parcel.readByte().toInt() != 0

        commentType = parcel.readInt()
        commentHint = parcel.readString().toString()
        triggerPage = parcel.readString().toString()
        emptyText = parcel.readString().toString()

        maxLength = parcel.readInt()
        timestamp = parcel.readLong()

        isVisible = parcel.readByte().toInt() != 0
        showKeyboard = parcel.readByte().toInt() != 0
        isAutoSend = parcel.readByte().toInt() != 0

        sourceInfo = parcel.readString().toString()
        inputType = parcel.readInt()
        inputLimit = parcel.readInt()
        isSubmitted = parcel.readByte().toInt() != 0
        isRequesting = parcel.readByte().toInt() != 0
        enableComment = parcel.readByte().toInt() != 0
        errorCode = parcel.readInt()
        duration = parcel.readLong()
        mentionText = parcel.readString().toString()
        sceneType = parcel.readInt()
        isPrivate = parcel.readByte().toInt() != 0
        comicDetail = parcel.readParcelable(ComicDetailResponse::class.java.classLoader)
        editInfo = parcel.readParcelable(LaunchCommentEdit::class.java.classLoader)
        // Same non-zero test as the other flags, written as a byte comparison.
        isDraft = parcel.readByte() != 0.toByte()

        // Last slot, after the two parcelables, mirroring the final writeString.
        mentionUsers = parcel.readString().toString()
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // Throws a NullPointerException when dest is null; after this line dest is smart-cast to
        // non-null.
        dest!!
        dest.writeString(targetCommentId)
        dest.writeString(targetUserName)
        dest.writeString(targetContent)

        dest.writeByte((if (isPostReply) 1 else 0).toByte())
        dest.writeByte((if (isFromEdit) 1 else 0).toByte())

        dest.writeInt(commentType)
        dest.writeString(commentHint)
        dest.writeString(triggerPage)
        dest.writeString(emptyText)

        dest.writeInt(maxLength)
        dest.writeLong(timestamp)

        dest.writeByte((if (isVisible) 1 else 0).toByte())
        dest.writeByte((if (showKeyboard) 1 else 0).toByte())
        dest.writeByte((if (isAutoSend) 1 else 0).toByte())

        dest.writeString(sourceInfo)
        dest.writeInt(inputType)
        dest.writeInt(inputLimit)
        dest.writeByte((if (isSubmitted) 1 else 0).toByte())
        dest.writeByte((if (isRequesting) 1 else 0).toByte())
        dest.writeByte((if (enableComment) 1 else 0).toByte())

        dest.writeInt(errorCode)
        dest.writeLong(duration)

        dest.writeString(mentionText)
        dest.writeInt(sceneType)

        dest.writeByte((if (isPrivate) 1 else 0).toByte())
        // Written with flags 0; a null value still takes a slot, so the matching readParcelable
        // returns null.
        dest.writeParcelable(comicDetail, 0)
        dest.writeParcelable(editInfo, 0)
        dest.writeByte((if (isDraft) 1 else 0).toByte())

        dest.writeString(mentionUsers)

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static Parcelable.Creator field when unparcelling,
     * for example the launch Intent extra.
     */
    companion object CREATOR : Parcelable.Creator<CommentEmitterParam> {
        override fun createFromParcel(parcel: Parcel): CommentEmitterParam {
            return CommentEmitterParam(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<CommentEmitterParam?> {
            return arrayOfNulls(size)
        }
    }

}
