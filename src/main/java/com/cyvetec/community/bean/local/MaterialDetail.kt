/*
 * Gson-mapped detail of a creative material, a picture or a video, with the server's JSON keys
 * bound to Kotlin properties. Most fields are plain values filled by deserialization. A few helper
 * methods turn raw numeric codes into meaning: the source code picks one of the label constants,
 * the classification code decides whether it is a picture, and a status of zero marks it deleted.
 * No method changes state except setPictureClassify.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class MaterialDetail : BaseModel() {

    /**
     * Label strings, some of which getSourceType returns, plus numeric picture and video type
     * codes.
     */
    companion object {
        const val TRACK_MATERIAL_CATEGORY_VIDEO = "视频"
        const val TRACK_MATERIAL_CATEGORY_IMAGE = "图片"
        const val TRACK_MATERIAL_TYPE_NONE = "无"
        const val TRACK_MATERIAL_TYPE_OTHERS: String = "其他用户创作的素材"
        const val TRACK_MATERIAL_TYPE_DIY: String = "本地上传的素材"
        const val TRACK_MATERIAL_TYPE_OFFICIAL: String = "官方素材"

        const val TYPE_PIC = 1
        const val TYPE_VIDEO = 2
    }
    @SerializedName("mid")
    var id: Long = 0

    @SerializedName("midStr")
    var midStr: String? = null

    @SerializedName("comicList")
    var comicList: ArrayList<SimpleComicDetail>? = null

    @SerializedName("typeList")
    var typeList: ArrayList<SimpleComicDetail>? = null

    @SerializedName("authorId")
    var uid: Long = 0

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("name")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("createAt")
    var createAt: Long = 0

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("order")
    var order: String? = null

    @SerializedName("frontUrl")
    var frontUrl: String? = null

    @SerializedName("preferredName")
    var preferredName: String? = null

    @SerializedName("hasCollect")
    var hasCollect: Boolean = false

    @SerializedName("usageCount")
    var usageCount: Long = 0

    @SerializedName("usageCountStr")
    var strUsageCount: String? = null

    /**
     * Raw classification code from the server; isPictureClassify reads this value, not the private
     * flag below.
     */
    @SerializedName("classification")
    var classfiction: Int = 0

    private var isPictureClassify: Boolean = false

    /**
     * 是否是图片素材
     */
    fun isPictureClassify(): Boolean {
        // 1 yields true; any other code, such as 0 or 2, yields false.
        return classfiction == 1
    }

    fun setPictureClassify(pictureClassify: Boolean) {
        isPictureClassify = pictureClassify
    }

    @SerializedName("videoUrl")
    var videoUrl: String? = null

    @SerializedName("picUrlList")
    var imageUrlList: ArrayList<String>? = null

    @SerializedName("source")
    var source = 1

    /**
     * Nullable, so a JSON null can leave it null despite the false default.
     */
    @SerializedName("limitedCopyright")
    var limitedCopyright: Boolean? = false

    /**
     * 1 maps to the official label, 2 to the other-users label, and any other value, including 0,
     * to the none label; this method never returns the DIY label.
     */
    fun getSourceType(): String {
        return when (source) {
            1 -> {
                TRACK_MATERIAL_TYPE_OFFICIAL
            }
            2 -> {
                TRACK_MATERIAL_TYPE_OTHERS
            }
            else -> {
                TRACK_MATERIAL_TYPE_NONE
            }
        }
    }

    /**
     * Status defaults to 0, so an instance whose JSON lacks "status" reports itself as deleted.
     */
    fun isDeleted(): Boolean {
        return status == 0
    }

}
