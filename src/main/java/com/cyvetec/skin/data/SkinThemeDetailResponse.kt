/*
 * Gson-mapped skin detail response extending BaseModel, carrying the download resource, labels,
 * status, vip status and nested action, popup and button models; three helpers turn labelType,
 * actionTarget and skinVipStatus into yes/no checks.
 */
package com.cyvetec.skin.data

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.comic.model.MemberNavActionModel

data class SkinThemeDetailResponse(
    @SerializedName("id")
    val skinId: Int,
    @SerializedName("skin_code")
    val skinCode: String?,
    @SerializedName("skin_title")
    val title: String?,
    @SerializedName("skin_cover_url")
    val coverUrl: String?,
    @SerializedName("label_text")
    val labelText: String?,
    @SerializedName("label_icon")
    val labelIcon: String?,
    @SerializedName("skin_label")
    val labelType: Int,
    @SerializedName("skin_desc")
    val skinDesc: String?,
    @SerializedName("resource_url")
    val downloadUrl: String?,
    @SerializedName("resource_md5")
    val fileMD5: String?,
    @SerializedName("resource_size")
    val totalSize: String,
    @SerializedName("skin_status")
    val status: Int,
    @SerializedName("topic_action_target")
    val actionTarget: MemberNavActionModel?,
    @SerializedName("popups_info")
    val popupsInfo: PopupsInfo?,
    @SerializedName("images")
    val images: ArrayList<String>?,
    @SerializedName("button_info")
    val buttonInfo: SkinActionTargetModel?,
    @SerializedName("skin_vip_status")
    val skinVipStatus: Int
) : BaseModel() {
    /**
     * Values for the status field; of these, only the vip-expire code is read by the helpers here.
     */
    companion object {
        const val SKIN_STATUS_NORMAL = 1  //启用中
        const val SKIN_STATUS_INVALID = 2  //失效
        const val SKIN_STATUS_DELETE = 3  //删除
        const val SKIN_STATUS_NOT_OBTAIN = 4  //未领取
        const val SKIN_VIP_STATUS_MEMBER_EXPIRE = 6
    }

    /**
     * labelType 1 marks a vip skin, while 0 is the default label in SkinInfo and Skin.
     */
    fun isVipSkin(): Boolean {
        return labelType == 1
    }

    /**
     * A null target counts as invalid without calling isNoneAction, so callers need not null-check
     * actionTarget first.
     */
    fun isInvalidTarget(): Boolean {
        return actionTarget == null || actionTarget.isNoneAction()
    }

    /**
     * True only for skinVipStatus 6; any other code returns false.
     */
    fun isSKinVipExpire(): Boolean {
        return skinVipStatus == SKIN_VIP_STATUS_MEMBER_EXPIRE
    }
}
