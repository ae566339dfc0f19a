/*
 * Parcelable rank entry that pairs a user with a reward cost and its text, so it can be passed in
 * an Intent or Bundle. writeToParcel and CREATOR must keep the same field order: user, then a
 * presence flag with the cost, then the text.
 */
package com.cyvetec.comic.rest.model.API

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.net.model.BaseModel

data class RankInfoBean(
    @SerializedName("user_info")
    val user: User?,
    @SerializedName("reward_cost")
    val rewardCost: Int?,
    @SerializedName("reward_cost_text")
    val rewardCostText: String?
) : BaseModel(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        // A nullable Int is written as flag 1 followed by the value, or as flag 0 alone, so a null
        // cost is read back as null rather than 0.
        rewardCost?.let {
            parcel.writeInt(1)
            parcel.writeInt(rewardCost)
        } ?: parcel.writeInt(0)
        parcel.writeString(rewardCostText)
    }

    companion object CREATOR : Parcelable.Creator<RankInfoBean> {
        /**
         * Reads the fields in the order writeToParcel wrote them; a nonzero flag means the next
         * int is the cost.
         */
        override fun createFromParcel(parcel: Parcel): RankInfoBean {
            return RankInfoBean(
                parcel.readParcelable(RankInfoBean::class.java.classLoader),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RankInfoBean?> {
            return arrayOfNulls(size)
        }
    }

}
