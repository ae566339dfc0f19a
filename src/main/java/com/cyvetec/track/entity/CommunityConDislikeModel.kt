/*
 * Event model for a dislike on community content. Its fields are private, so it is filled only
 * through trackCommunityConDislike, which fetches the model for CommunityConDislike from
 * KKTrackAgent, sets every field and calls track() in one step.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel
import com.cyvetec.library.tracker.manager.KKTrackAgent

class CommunityConDislikeModel : BaseModel {
    private var TriggerPage = "无"
    private var ContentType: String = "无"

    /**
     * 被阅读内容ID(帖子的帖子ID、回复时是帖子ID、回复评论是回复的id)
     */
    private var ContentID = "无"
    private var ReadedUID = "无"
    private var ReadedUName: String? = "无"

    constructor(type: EventType) : super(type)

    companion object {

        const val CONTENT_TYPE_POST_REPLY = "回帖"
        const val CONTENT_TYPE_POST_REPLY_COMMENT = "回复"

        @JvmStatic
        fun trackCommunityConDislike(
            triggerPage: String,
            contentType: String,
            contentID: Long, readedUid: Long?,
            readedUName: String?
        ) {
            (KKTrackAgent.getInstance().getModel(EventType.CommunityConDislike) as CommunityConDislikeModel).apply {
                this@apply.TriggerPage = triggerPage
                this@apply.ContentType = contentType
                this@apply.ContentID = contentID.toString()
                // Kotlin's toString() on a null Long? gives the text "null", so a null readedUid
                // yields "null" rather than the "无" default; a null readedUName likewise replaces
                // "无" with null.
                this@apply.ReadedUID = readedUid.toString()
                this@apply.ReadedUName = readedUName
            }.track()
        }
    }
}
