package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.CommentHint
import com.cyvetec.community.bean.local.ConfinementBean
import com.cyvetec.community.bean.local.VideoMaxSizeBean
import com.cyvetec.library.net.model.BaseModel

/**
 * Config Response
 */
data class SocialConfigResponse(

    @SerializedName("placeholders")
    var commentHint: CommentHint? = null,

    @SerializedName("videoMaxSize")
    var videoMaxSizeBean: VideoMaxSizeBean? = null,

    @SerializedName("insertFeedConfig")
    var insertFeedConfig: InsertFeedConfig?,

    @SerializedName("outboundLinksDomain")
    var outboundLinksDomain: String? = null,

    @SerializedName("post")
    var ugcPostConfig: UgcPostConfig? = null,

    @SerializedName("buttons")
    var buttonInfoList: List<ButtonInfo>? = null,

    @SerializedName("confinement")
    var confinement: ConfinementBean? = null,

    @SerializedName("userShieldSwitch")
    var userShieldSwitch: Boolean? = null,

    @SerializedName("compilation")
    var compilationInfo: CompilationInfo? = null,

    @SerializedName("canShowAlbumIcon")
    var canShowAlbumIcon: Boolean,
    //话题广场话题激励文案
    @SerializedName("commentTips")
    var commentTips: List<String>? = null

) : BaseModel()
