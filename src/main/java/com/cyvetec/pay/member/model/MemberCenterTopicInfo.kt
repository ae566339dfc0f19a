/*
 * Describes a topic listed in LeaderBoardCardBanner.topicList as Gson maps it from JSON, with its
 * id, title, cover image, main colour and click behaviour. The class is open, so it can be
 * subclassed.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.ActionTargetBehavior

open class MemberCenterTopicInfo(

    /**
     * 专题id
     */
    @SerializedName("topic_id")
    val topicId: Long = 0,

    /**
     * 专题标题
     */
    @SerializedName("topic_title")
    val topicTitle: String? = null,

    /**
     * 封面图
     */
    @SerializedName("cover_image")
    val coverImage: String? = null,

    /**
     * 专题主色
     */
    @SerializedName("main_colour")
    val mainColour: String? = null,

    /**
     * 漫画点击跳转信息
     */
    @SerializedName("behavior_view")
    val behaviorView: ActionTargetBehavior? = null

)
