/*
 * Gson-mapped recharge product that extends RechargeGood and shows its integer price as a display
 * string. It copies itself into a Parcel through writeToParcel and is rebuilt by
 * Creator.createFromParcel, so the two must read and write the same fields in the same order. The
 * nullable WordsInfo and ImageInfo each get an int presence flag first. The static CREATOR field
 * is where Android looks when it unparcels an instance.
 */
package com.cyvetec.comic.rest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Locale

open class KKBRechargeGood constructor(
    @SerializedName("real_price")
    override val realPriceForTrack: Long = 0,
    @SerializedName("kb_image_url")
    var kbImageUrl: String? = null,
    @SerializedName("present_value")
    override var presentKb: Long = 0,
    @SerializedName("present_red_pack")
    var presentRedPack: Long = 0,
    @SerializedName("topic_id")
    var topicId: Int = 0,
    @SerializedName("words_info")
    var wordsInfo: WordsInfo? = null,
    @SerializedName("image_info")
    var imageInfo: ImageInfo? = null
) : RechargeGood() {

    /**
     * Divides by 100 and drops the decimals when the amount divides evenly: 500 gives "5", while
     * 199 gives "1.99". Locale.getDefault() can change the decimal separator, for example to a
     * comma.
     */
    override val realPrice: String
        get() = if (realPriceForTrack % 100 == 0L) {
            (realPriceForTrack / 100).toString()
        } else String.format(Locale.getDefault(), "%.2f", realPriceForTrack / 100F)

    /**
     * The flags argument is ignored, and nested objects are written with flags 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.realPriceForTrack)
        dest.writeString(this.kbImageUrl)
        dest.writeLong(this.presentKb)
        dest.writeLong(this.presentRedPack)
        dest.writeInt(this.topicId)
        // Writes 1 before a present nested object and 0 when it is null, so the reader knows
        // whether to parse one.
        if (this.wordsInfo != null) {
            dest.writeInt(1)
            this.wordsInfo?.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (this.imageInfo != null) {
            dest.writeInt(1)
            this.imageInfo?.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<KKBRechargeGood>{
        /**
         * Arguments are read in writeToParcel order; each nested object is created only when its
         * flag is nonzero.
         */
        override fun createFromParcel(source: Parcel): KKBRechargeGood {
            return KKBRechargeGood(
                source.readLong(),
                source.readString(),
                source.readLong(),
                source.readLong(),
                source.readInt(),
                if (source.readInt() != 0)
                    WordsInfo.CREATOR.createFromParcel(source)
                else
                    null,
                if (source.readInt() != 0)
                    ImageInfo.CREATOR.createFromParcel(source)
                else
                    null
            )
        }

        override fun newArray(size: Int): Array<KKBRechargeGood?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KKBRechargeGood> = Creator()
    }
}
