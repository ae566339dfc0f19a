/*
 * Recommendation reason text and its color string, filled by Gson and parceled as text then color.
 * bindToView hides the TextView as INVISIBLE, so it keeps its space, when text is empty; otherwise
 * it shows the text in colorValue.
 */
package com.cyvetec.library.account.api.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.account.api.R
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.net.model.BaseModel

/**
 * Description : 推荐理由数据对象
 */
class RecommendUserReason : BaseModel, Parcelable {

    @SerializedName("text")
    var text: String? = ""
    @SerializedName("color")
    var color: String? = ""

    /**
     * 是否为空
     */
    fun isEmpty(): Boolean {
        // A null text gives false here, so only an empty string hides the view in bindToView.
        return text?.isEmpty() == true
    }

    val colorValue: Int
        get() {
            // Any parse failure, including an empty or null color, is caught and falls back to
            // R.color.color_999999.
            return try {
                Color.parseColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
                ResourcesUtils.getColor(R.color.color_999999)
            }
        }

    /**
     * 数据绑定
     */
    fun bindToView(textView: TextView) {
        if (isEmpty()) {
            textView.visibility = View.INVISIBLE
            return
        }
        textView.visibility = View.VISIBLE
        val colorValue = colorValue
        textView.text = text
        textView.setTextColor(colorValue)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        writeString(color)
    }

    constructor() : super()

    /**
     * Reads must follow the write order in writeToParcel: text, then color.
     */
    constructor(parcel: Parcel) : this() {
        this.text = parcel.readString()
        this.color = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<RecommendUserReason> {
        override fun createFromParcel(parcel: Parcel): RecommendUserReason {
            return RecommendUserReason(parcel)
        }

        override fun newArray(size: Int): Array<RecommendUserReason?> {
            return arrayOfNulls(size)
        }
    }
}
