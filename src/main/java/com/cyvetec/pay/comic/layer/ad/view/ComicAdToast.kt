/*
 * Shows ad toasts using the application context. A custom loading toast is kept in a companion
 * field so hide can cancel it. An unlock toast goes through KKToast, taking its title and tips
 * from a split text or from fallbacks.
 */
package com.cyvetec.pay.comic.layer.ad.view

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.toPx
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.ui.toast.KKToast

class ComicAdToast {


    companion object {
        private var loadingToast: Toast? = null

        fun showLoadingToast() {
            val view = LayoutInflater.from(Global.getApplication()).inflate(R.layout.ad_loading_success_fail_toast, null)
            // Each call overwrites the stored reference without cancelling a toast already
            // showing, so hide reaches only the latest one.
            loadingToast = Toast(Global.getApplication()).apply {
                // The negative y offset moves the toast 150dp above centre.
                setGravity(Gravity.CENTER, 0, ResourcesUtils.dp2px(150) * -1)
                setView(view)
                duration = Toast.LENGTH_SHORT
            }
            loadingToast?.show()
        }

        /** Cancels the loading toast shown by [showLoadingToast], if any. */
        fun hide() {
            loadingToast?.cancel()
            loadingToast = null
        }

        /**
         * @param text 以“，”分隔的标题与提示，优先于[title]和[tips]
         */
        fun showUnlockToast(text: String?, title: String?, tips: String?) {
            // Example: text "A，B" gives title A and tips B. Text "A" gives title A, with tips
            // falling back to the tips argument and then to the string resource.
            val clickToastTitle = text?.split("，")?.getOrNull(0)
                ?: title ?: UIUtil.getStringById(R.string.pay_ad_unlock_text)
            val clickToastTips = text?.split("，")?.getOrNull(1)
                ?: tips ?: UIUtil.getStringById(R.string.pay_ad_unlock_tips)
            KKToast.show(clickToastTitle, clickToastTips, toPx(90), toPx(90))
        }
    }

}
