/*
 * Opens screens outside this module in two ways. One sends a hybrid URL through NavActionHandler
 * as a parcelable nav action with type 18. The other starts an intent that carries only a
 * custom-scheme URI.
 */
package com.cyvetec.pay.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 *
 * 用来做模块外跳转的类
 */
class PayLaunchUtil {
    companion object {
        fun openHybridUrl(url: String?,context: Context?) {
            if (TextUtils.isEmpty(url)) {
                return
            }

            // Navigation is skipped when ActivityUtils reports the context as finishing, as well
            // as for an empty URL.
            if (ActivityUtils.isFinishing(context)) {
                return
            }

            val action = ParcelableNavActionModel()
            action.actionType = 18
            action.hybridUrl = url
            NavActionHandler.Builder(context, action).execute()
        }

             fun openCommonPay(context: Context?) {
            val intent = Intent()
            intent.data = Uri.parse("commonpay20181105://")
            // A null context makes this a no-op. The intent sets only data, so which activity
            // opens depends on what declares that scheme.
            context?.apply {
                startActivity(intent)
            }
        }
    }
}
