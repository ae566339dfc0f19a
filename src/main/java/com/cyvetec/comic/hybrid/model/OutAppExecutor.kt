/*
 * Carries an OutAppPolicy plus an optional AdModel as a Parcelable, so it can be passed through
 * Intents or Bundles. The companion builds a fixed list of package entries with time windows once,
 * when the class loads, and turns numeric codes into executors. Marshalling writes the policy
 * ordinal first and then the ad model, and the Parcel constructor reads them back in that order.
 */
package com.cyvetec.comic.hybrid.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.comic.rest.model.DSSchemeUrlConfig
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.businessbase.util.DateUtil

class OutAppExecutor(val policy: OutAppPolicy) : Parcelable {
    companion object {
        var cachedSchemeString: String? = null
        var cachedSchemeConfig: DSSchemeUrlConfig? = null
        private val outAppPkgs = mutableListOf<HardCodePkg>()

        /**
         * Runs once, when the companion is first loaded, and converts each day string to
         * milliseconds through parseDateToMillis.
         */
        init {
            outAppPkgs.add(
                HardCodePkg(
                    "com.taobao.taobao",
                    parseDateToMillis("2018-12-8"),
                    parseDateToMillis("2018-12-13")
                )
            )
            outAppPkgs.add(
                HardCodePkg(
                    "com.tmall.wireless",
                    parseDateToMillis("2018-12-8"),
                    parseDateToMillis("2018-12-13")
                )
            )
            outAppPkgs.add(
                HardCodePkg(
                    "com.jingdong.app.mall",
                    parseDateToMillis("2018-12-8"),
                    parseDateToMillis("2018-12-13")
                )
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<OutAppExecutor> = object : Parcelable.Creator<OutAppExecutor> {
            override fun createFromParcel(parcel: Parcel): OutAppExecutor {
                return OutAppExecutor(parcel)
            }

            override fun newArray(size: Int): Array<OutAppExecutor?> {
                return arrayOfNulls(size)
            }
        }

        private fun parseDateToMillis(dateStr: String): Long {
            return DateUtil.covertString2Mills("yyyy-MM-dd", dateStr)
        }

        /**
         * Codes are one-based: 1 gives POP_BY_ID and 3 gives POP_ALLOWED, while any code outside 1
         * to 4, such as 0, falls through to DEFAULT.
         */
        fun policyFromCode(code: Int): OutAppExecutor {
            OutAppPolicy.values().forEach {
                if (it.ordinal + 1 == code) {
                    return OutAppExecutor(it)
                }
            }
            return OutAppExecutor(OutAppPolicy.DEFAULT)
        }

    }

    private var enabled: Boolean = true
    private var adModel: AdModel? = null

    fun getAdModel(): AdModel? {
        return adModel
    }

    /**
     * Returns this so the setter can be chained after policyFromCode.
     */
    fun setAdModel(adModel: AdModel): OutAppExecutor {
        this.adModel = adModel
        return this
    }

    /**
     * Reads the zero-based ordinal, unlike the one-based codes of policyFromCode, and then reads
     * the ad model with AdModel's class loader.
     */
    constructor(source: Parcel) : this(OutAppPolicy.values()[source.readInt()]) {
        adModel = source.readParcelable(AdModel::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(policy.ordinal)
        dest.writeParcelable(adModel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    interface OnDialogShowListener {
        fun onDialogShow()
    }
}
