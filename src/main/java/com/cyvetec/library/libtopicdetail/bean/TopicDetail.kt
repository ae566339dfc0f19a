/*
 * Holds one topic-detail payload as read by Gson: each property is tied to a snake_case JSON key
 * through @SerializedName, and nested objects and lists are built from their own model classes.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.topicnew.Comic
import com.cyvetec.library.net.model.BaseModel

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor, so Gson can start
 * from these defaults; a key missing from the JSON then leaves an empty list or a freshly built
 * object rather than null.
 */
data class TopicDetail (
    @SerializedName("activity")
    var activity: Activity = Activity(),
    @SerializedName("comics")
    var comics: List<Comic> = emptyList(),
    @SerializedName("medal")
    var medal: Medal = Medal(),
    @SerializedName("operation_label")
    var operationLabel: OperationLabel = OperationLabel(),
    @SerializedName("pay_info")
    var payInfo: PayInfo = PayInfo(),
    @SerializedName("recommend_reason_list")
    var recommendReasonList: List<RecommendReason> = emptyList(),
    @SerializedName("season")
    var season: List<Season> = emptyList(),
    @SerializedName("see_first_copywriter")
    var seeFirstCopywriter: SeeFirstCopywriter = SeeFirstCopywriter(),
    @SerializedName("submit_flag")
    var submitFlag: SubmitFlag = SubmitFlag(),
    @SerializedName("topic_info")
    var topicInfo: TopicInfo = TopicInfo(),
    @SerializedName("urge_publish_button")
    var urgePublishButton: UrgePublishButton = UrgePublishButton(),
    @SerializedName("video")
    var video: Video = Video(),
    @SerializedName("vip_copywrite")
    var vipCopyWrite: VipCopyWrite = VipCopyWrite(),
    @SerializedName("vip_time_free")
    var vipTimeFree: VipTimeFree = VipTimeFree()
): BaseModel()
