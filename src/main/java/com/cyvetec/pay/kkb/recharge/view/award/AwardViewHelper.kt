/*
 * Gives the award views one shared way to open a hybrid page URL.
 */
package com.cyvetec.pay.kkb.recharge.view.award

import android.content.Context
import com.cyvetec.pay.util.PayLaunchUtil

object AwardViewHelper {

    fun openUrl(url: String?, context: Context?) {
        PayLaunchUtil.openHybridUrl(url, context)
    }


}
