/*
 * Names the player backends, each with a numeric code; parceling writes the constant's name, and
 * fromPlayerType maps a stored code back.
 */
package com.cyvetec.video.player.core

import android.os.Parcel
import android.os.Parcelable

enum class KKVideoPlayerType(var playerType: Int = 1) : Parcelable {
    EXO(0),
    ALI(1),
    ALI_VOD(2);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KKVideoPlayerType> = Creator()

        /**
         * Anything besides 0 and 1 becomes ALI_VOD, so 2, 7 and -1 all give ALI_VOD.
         */
        fun fromPlayerType(type:Int): KKVideoPlayerType {
            return when(type) {
                0 ->  EXO;
                1 -> ALI;
                else -> ALI_VOD;
            }
        }
    }

    class Creator : Parcelable.Creator<KKVideoPlayerType> {

        override fun createFromParcel(source: Parcel): KKVideoPlayerType {
            // valueOf throws for any name that is not a constant.
            return KKVideoPlayerType.valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<KKVideoPlayerType?> {
            return arrayOfNulls(size)
        }
    }
}
