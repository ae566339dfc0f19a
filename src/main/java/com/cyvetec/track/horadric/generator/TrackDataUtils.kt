/*
 * Turns the SIM operator code from the app's TelephonyManager into a dashed string, and returns an
 * empty string when it cannot.
 */
package com.cyvetec.track.horadric.generator

import android.content.Context
import android.telephony.TelephonyManager

object TrackDataUtils {
    fun getSimOperator(): String {
        var simOperator = ""
        try {
            var mOperator = ""
            (TrackerInitializer.sApp?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simOperator?.run {
                val length = this?.length?:0

                // Codes shorter than five characters give an empty string. For example, "46001"
                // becomes "460-01", split after the third character. A null app, a missing service
                // or any exception also yields an empty string.
                if (length >= 5) {
                    mOperator = substring(0, 3) + "-" + substring(3, length)
                }
            }
            simOperator = mOperator
        }catch (e: Exception){
            e.printStackTrace()
        }
        return simOperator
    }

}
