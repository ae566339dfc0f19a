/*
 * Holds password-free payment settings parsed from JSON and carries them through a Parcel.
 * writeToParcel and the CREATOR must agree on the same sequence: the confirm flag as an int, the
 * content string, a list presence flag, then the size and each ChildPayType, and finally the
 * contract flag.
 */
package com.cyvetec.comic.rest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 免密支付信息
 */
data class PasswordFreeObj(
        // 是否需要弹出Dialog，提示支付方式
        @SerializedName("popup_free_secret_pay_window") var showConfirmDialog: Boolean = false,
        // 免密支付提示dialog文案。
        @SerializedName("free_secret_title") var passwordFreeContent: String? = null,
        // 儿童模式支持的支付方式
        @SerializedName("children_type") var childTypes: List<ChildPayType>?,
        // 是否为签约免密支付
        @SerializedName("contract") var isContractPasswordFree: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0 ints, because they are read back with readInt() != 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.showConfirmDialog) 1 else 0)
        dest.writeString(this.passwordFreeContent)
        // A null list writes only 0. An empty list writes 1 and then a size of 0, so null and
        // empty stay distinct after reading.
        dest.writeInt(if (this.childTypes != null) 1 else 0)
        childTypes?.let {
            dest.writeInt(it.size)
            for (childType in it) {
                childType.writeToParcel(dest, 0)
            }
        }
        dest.writeInt(if (this.isContractPasswordFree) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PasswordFreeObj> = object : Parcelable.Creator<PasswordFreeObj> {
            override fun createFromParcel(source: Parcel): PasswordFreeObj {
                return PasswordFreeObj(
                    source.readInt() != 0,
                    source.readString(),
                    if (source.readInt() != 0) {
                        // Counts down from the written size and reads one ChildPayType per step.
                        // For example, a size of 3 reads three items and then stops at 0.
                        val size = source.readInt()
                        val payTypes = ArrayList<ChildPayType>(size)
                        var i = size
                        while (i != 0) {
                            payTypes.add(ChildPayType.CREATOR.createFromParcel(source))
                            i--
                        }
                        payTypes
                    } else {
                        null
                    },
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PasswordFreeObj?> {
                return arrayOfNulls(size)
            }
        }
    }
}
