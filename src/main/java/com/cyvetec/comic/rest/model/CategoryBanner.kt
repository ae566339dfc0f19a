/*
 * Extends Banner with a label text and icon URL that Gson fills from JSON and that travel through
 * a Parcel after Banner's own fields. getLabelName and getIconUrl expose these two fields, while
 * getIconRes offers no local resource.
 */
package com.cyvetec.comic.rest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

/**
 *
 * 类别页
 * Banner
 */
class CategoryBanner : Banner, Parcelable, IKeepWholeClass {

    /**
     * 运营给 Banner 设置的标签类型的名称
     */
    @SerializedName("show_text")
    var showText: String? = null


    /**
     * 标签类类型的 Icon 链接
     */
    @SerializedName("head_img_url")
    var headImgUrl: String? = null


    constructor() : super()

    /**
     * Reads in the order writeToParcel writes: Banner's fields through super, then showText, then
     * headImgUrl. A null parcel leaves both fields null.
     */
    constructor(parcel: Parcel?) : super(parcel) {
        showText = parcel?.readString()
        headImgUrl = parcel?.readString()
    }

    fun getLabelName(): String? {
        return showText
    }

    fun getIconUrl(): String? {
        return headImgUrl
    }

    /**
     * Always null here, so callers rely on getIconUrl for the icon.
     */
    fun getIconRes(): Int? {
        return null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(showText)
        parcel.writeString(headImgUrl)
    }

    /**
     * Banner's equals and hashCode compare this string, so the label and icon are printed with it.
     */
    override fun toString(): String {
        return "CategoryBanner{showText='$showText', headImgUrl='$headImgUrl', ${super.toString()}}"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<CategoryBanner> {
        override fun createFromParcel(parcel: Parcel): CategoryBanner {
            return CategoryBanner(parcel)
        }

        override fun newArray(size: Int): Array<CategoryBanner?> {
            return arrayOfNulls(size)
        }
    }
}
