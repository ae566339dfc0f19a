/*
 * Carries the marketing display data for a chapter as parsed by Gson: an icon string with its
 * width and height, text, colour, a second icon and button text. It also holds an optional
 * navigation action, an appointment detail and a nested Market under marketing_type_detail.
 */
package com.cyvetec.comic.rest.model.API.topicnew

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and fields
 * missing from the JSON keep these defaults.
 */
class MarketingInfo(

        @SerializedName("icon")
        var icon: String? = null,

        @SerializedName("text")
        var text: String? = null,

        @SerializedName("type")
        var type: Int = 0,

        // 宽
        @SerializedName("width")
        var iconWidth: Int = 0,

        @SerializedName("height")
        var iconHeight: Int = 0,

        @SerializedName("color")
        var color: String? = null,

        @SerializedName("behind_icon")
        var behindIcon: String? = null,

        @SerializedName("button_text")
        var buttonText: String? = null,

        @SerializedName("action")
        var action: ParcelableNavActionModel? = null,

        @SerializedName("appointment_detail")
        var appointmentDetail: AppointmentDetail? = null,

        @SerializedName("marketing_type_detail")
        var marketing: Market? = null // 章节营销信息
) : BaseModel()
