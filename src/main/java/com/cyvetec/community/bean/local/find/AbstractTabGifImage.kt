/*
 * Describes an image shown in a sliding tab, with fields filled by Gson from server keys, and
 * answers the tab layout's questions about animation, size and looping. The display size keeps the
 * source aspect ratio at a fixed height, and setting isSelect scales both sides by 1.2 so a
 * selected tab draws larger.
 */
package com.cyvetec.community.bean.local.find

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.model.comment.R
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.view.SlidingTabLayout

abstract class AbstractTabGifImage : IKeepWholeClass, SlidingTabLayout.Image {
    /**
     * GIF动图url
     */
    @SerializedName("image_url")
    protected var image: String? = null

    /**
     * GIF第一帧图片url
     */
    @SerializedName("first_image_url")
    protected var firstImage: String? = null

    /**
     * 图片动态类型
     */
    @SerializedName("image_type")
    protected var imageType: Int = 0

    /**
     * 原始图片width
     */
    @SerializedName("width")
    protected var width: Int = 0

    /**
     * 原始图片height
     */
    @SerializedName("height")
    protected var height: Int = 0

    /**
     * GIF播放次数
     */
    @SerializedName("play_cycles")
    protected var repeatCounts: Int = 0

    /**
     * Set by callers; displayWidth and displayHeight read it on every call, so changing it affects
     * the next size requested.
     */
    var isSelect: Boolean = false

    override fun isDynamic(): Boolean {
        // Only types 1 and 3 count as animated; type 2 and any unknown value are treated as
        // static.
        return imageType == IMAGE_TYPE_GIF || imageType == IMAGE_TYPE_WEBP
    }

    override fun hasPlaceHolder(): Boolean {
        return false
    }

    override fun bizType(): String {
        return ImageBizTypeUtils.buildImageBizType("recmd2", "sliding_tab_layout")
    }

    override fun displayWidth(): Int {
        // Multiplying before dividing keeps integer precision: with HEIGHT 72 px and a 300x100
        // source, 72*300/100 = 216, or 259 when selected. A zero width or height falls back to the
        // quarter-screen width and so never divides by zero.
        val width = if (width != 0 && height != 0) HEIGHT * width / height else ImageWidth.QUARTER_SCREEN.width
        return if (isSelect) (width * coefficient).toInt() else width
    }

    override fun displayHeight(): Int {
        return if (isSelect) (HEIGHT * coefficient).toInt() else HEIGHT
    }

    override fun repeatTime(): Int {
        return repeatCounts
    }

    override fun hasPlayed(): Boolean {
        return false
    }

    override fun setPlayed(played: Boolean) {

    }

    override fun toString(): String {
        return "AbstractTabGifImage(image=$image, firstImage=$firstImage, imageType=$imageType, width=$width, height=$height, repeatCounts=$repeatCounts)"
    }

    companion object {

        //1代表动画GIF；2代表静态图
        protected const val IMAGE_TYPE_GIF = 1
        protected const val IMAGE_TYPE_STATIC = 2
        protected const val IMAGE_TYPE_WEBP = 3
        protected val HEIGHT = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_24dp)
        private val coefficient = 1.2
    }
}
