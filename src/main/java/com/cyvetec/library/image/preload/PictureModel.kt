/*
 * Describes one picture to preload together with its request options, such as size hints, decode
 * settings and play policy. It is Parcelable, writing its fields in a fixed order and reading them
 * back in the same order through CREATOR. Fluent setters return the instance for chaining, while
 * the renamed property setters keep plain assignment reachable from Java. expandUrls turns a model
 * carrying url and urlList into single-URL copies made through Object.clone, which the preloader
 * turns into separate fetches. equals and hashCode cover every field, so identical copies compare
 * equal.
 */
package com.cyvetec.library.image.preload

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.library.image.request.param.PlayPolicy

/**
 * 需要进行预加载的图片模型
 */

class PictureModel(
    /**
     * 标记本次请求是否为动态资源（gif、webp等），默认为false
     */
    var isDynamic: Boolean = false,
    /**
     * 图片请求URL
     */
    @set:JvmName("urlValue") var url: String = "",
    /**
     * 图片请求URL列表（对于多个URL，会依次预加载每个非空URL）
     */
    var urlList: List<String>? = null,
    /**
     * 当前加载的图片的期望加载宽度
     */
    @set:JvmName("resizeWidthValue") var resizeWidth: Int = -1,
    /**
     * 当前加载的图片的期望加载高度
     */
    @set:JvmName("resizeHeightValue") var resizeHeight: Int = -1,
    /**
     * 图片期望加载宽度
     */
    @set:JvmName("expectedWidthValue") var expectedWidth: Int = -1,
    /**
     * 是否不处理自带的后缀图
     */
    var noSuffix: Boolean = false,
    /**
     * 是否跳过本库在解析URL的时候附带的resize参数
     */
    @set:JvmName("forceNoDefaultResizeValue") var forceNoDefaultResize: Boolean = false,
    /**
     * 是否延迟旋转
     */
    @set:JvmName("deferRotationValue") var deferRotation: Boolean = false,
    /**
     * 解码采样率
     */
    var sampleSize: Int = -1,
    /**
     * 指定的 Bitmap 格式
     */
    var bitmapConfig: Bitmap.Config? = null,
    /**
     * 业务类型
     */
    @set:JvmName("bizTypeValue") var bizType: String? = null,
    /**
     * 图片的播放策略，默认为 [PlayPolicy.Not_Auto]
     */
    @set:JvmName("playPolicyValue") var playPolicy: PlayPolicy = PlayPolicy.Not_Auto,
    /**
     * 当前图片停止播放时是否重置播放状态
     */
    @set:JvmName("resetAfterStopValue") var resetAfterStop: Boolean = false,
    @set:JvmName("thumbUrlValue") var thumbUrl: String? = null
) : Parcelable, Cloneable {
    companion object {
        /**
         * createFromParcel must read in exactly the order writeToParcel writes; reordering or
         * adding a field in one without the other shifts every later read.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PictureModel> = object : Parcelable.Creator<PictureModel> {

            override fun createFromParcel(source: Parcel): PictureModel {
                return PictureModel(
                        isDynamic = source.readInt() != 0,
                        url = source.readString()!!,
                        urlList = source.createStringArrayList(),
                        resizeWidth = source.readInt(),
                        resizeHeight = source.readInt(),
                        expectedWidth = source.readInt(),
                        noSuffix = source.readInt() != 0,
                        forceNoDefaultResize = source.readInt() != 0,
                        deferRotation = source.readInt() != 0,
                        sampleSize = source.readInt(),
                        bitmapConfig = if (source.readInt() != 0) Bitmap.Config.valueOf(source.readString()!!) else null,
                        bizType = source.readString(),
                        playPolicy = PlayPolicy.valueOf(source.readString()!!),
                        resetAfterStop = source.readInt() != 0,
                        thumbUrl = source.readString()
                )
            }

            override fun newArray(size: Int): Array<PictureModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Only isDynamic is set; url stays empty and size fields stay -1, so expandUrls yields
         * nothing until a URL is added.
         */
        fun create(dynamic: Boolean): PictureModel {
            return PictureModel(
                    isDynamic = dynamic
            )
        }
    }

    fun setUrl(url: String?): PictureModel {
        if (url != null) {
            this.url = url
        }
        return this
    }

    fun setResizeWidth(resizeWidth: Int): PictureModel {
        this.resizeWidth = resizeWidth
        return this
    }

    fun setResizeHeight(resizeHeight: Int): PictureModel {
        this.resizeHeight = resizeHeight
        return this
    }

    fun setExpectedWidth(expectedWidth: Int): PictureModel {
        this.expectedWidth = expectedWidth
        return this
    }

    fun setDeferRotation(deferRotation: Boolean): PictureModel {
        this.deferRotation = deferRotation
        return this
    }

    fun setForceNoDefaultResize(forceNoDefaultResize: Boolean): PictureModel {
        this.forceNoDefaultResize = forceNoDefaultResize
        return this
    }

    fun setBizType(bizType: String?): PictureModel {
        this.bizType = bizType
        return this
    }

    fun setPlayPolicy(playPolicy: PlayPolicy): PictureModel {
        this.playPolicy = playPolicy;
        return this
    }

    fun setResetAfterStop(resetAfterStop: Boolean): PictureModel {
        this.resetAfterStop = resetAfterStop
        return this
    }

    fun setThumbUrl(thumbUrl: String?): PictureModel {
        this.thumbUrl = thumbUrl
        return this
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isDynamic) 1 else 0)
        dest.writeString(url)
        dest.writeStringList(urlList)
        dest.writeInt(resizeWidth)
        dest.writeInt(resizeHeight)
        dest.writeInt(expectedWidth)
        dest.writeInt(if (noSuffix) 1 else 0)
        dest.writeInt(if (forceNoDefaultResize) 1 else 0)
        dest.writeInt(if (deferRotation) 1 else 0)
        dest.writeInt(sampleSize)
        // The presence flag goes first because createFromParcel checks that int before it reads a
        // config name.
        if (bitmapConfig != null) {
            dest.writeInt(1)
            dest.writeString(bitmapConfig?.name)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(bizType)
        // Written by enum name and restored with valueOf, so renaming a PlayPolicy constant breaks
        // reading older parcels.
        dest.writeString(playPolicy.name)
        dest.writeInt(if (resetAfterStop) 1 else 0)
        dest.writeString(thumbUrl)
    }

    /**
     * For url "a" and urlList ["", "b", "a"] this returns three copies with urls a, b, a; empty
     * strings are skipped and duplicates are kept. With an empty url and no list it returns an
     * empty list.
     */
    fun expandUrls(): List<PictureModel> {
        val list = mutableListOf<PictureModel>()
        if (url.isNotEmpty()) {
            list.add(copyWithUrl(url))
        }

        urlList?.forEach {
            if (it.isNotEmpty()) {
                list.add(copyWithUrl(it))
            }
        }

        return list
    }

    /**
     * Clearing urlList makes each copy describe exactly one URL, so expanding it again yields only
     * itself and equality compares just that URL.
     */
    private fun copyWithUrl(url: String): PictureModel {
        val copy = this.copy()
        copy.urlList = null
        copy.url = url
        return copy
    }

    /**
     * Object.clone makes a shallow field copy, which works because the class implements Cloneable;
     * urlList is shared with the source until copyWithUrl replaces it.
     */
    public fun copy(): PictureModel {
        return super.clone() as PictureModel
    }

    /**
     * clone goes through copy, which calls super.clone, so the two never recurse into each other.
     */
    override fun clone(): Any {
        return this.copy()
    }

    /**
     * Compares all fifteen fields, urlList by list contents.
     */
    override fun equals(other: Any?): Boolean {
        return this === other ||
                other is PictureModel &&
                isDynamic == other.isDynamic &&
                url == other.url &&
                urlList == other.urlList &&
                resizeWidth == other.resizeWidth &&
                resizeHeight == other.resizeHeight &&
                expectedWidth == other.expectedWidth &&
                noSuffix == other.noSuffix &&
                forceNoDefaultResize == other.forceNoDefaultResize &&
                deferRotation == other.deferRotation &&
                sampleSize == other.sampleSize &&
                bitmapConfig == other.bitmapConfig &&
                bizType == other.bizType &&
                playPolicy == other.playPolicy &&
                resetAfterStop == other.resetAfterStop &&
                thumbUrl == other.thumbUrl
    }

    /**
     * Uses the same fields as equals, with each null field contributing 0 and Int overflow
     * wrapping, so equal models always hash alike.
     */
    override fun hashCode(): Int {
        var result = if (isDynamic) 1 else 0
        result = 31 * result + url.hashCode()
        result = 31 * result + (urlList?.hashCode() ?: 0)
        result = 31 * result + resizeWidth
        result = 31 * result + resizeHeight
        result = 31 * result + expectedWidth
        result = 31 * result + (if (noSuffix) 1 else 0)
        result = 31 * result + (if (forceNoDefaultResize) 1 else 0)
        result = 31 * result + (if (deferRotation) 1 else 0)
        result = 31 * result + sampleSize
        result = 31 * result + (bitmapConfig?.hashCode() ?: 0)
        result = 31 * result + (bizType?.hashCode() ?: 0)
        result = 31 * result + playPolicy.hashCode()
        result = 31 * result + (if (resetAfterStop) 1 else 0)
        result = 31 * result + (thumbUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PictureModel(isDynamic=$isDynamic, url=$url, urlList=$urlList, resizeWidth=$resizeWidth, resizeHeight=$resizeHeight, expectedWidth=$expectedWidth, noSuffix=$noSuffix, forceNoDefaultResize=$forceNoDefaultResize, isDeferRotation=$deferRotation, sampleSize=$sampleSize, bitmapConfig=$bitmapConfig, bizType=$bizType, playPolicy=$playPolicy, resetAfterStop=$resetAfterStop, thumbUrl=$thumbUrl)"
    }
}
