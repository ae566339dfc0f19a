/*
 * Shows two blocking account dialogs that share one layout, dialog_account_negative, and set the
 * title and message for each case. Each call inflates a fresh view and builds a KKDialog that
 * cannot be cancelled by back or by an outside touch. It then wires or hides the layout's close
 * text and action button before calling show(). In the negative-balance variant, both buttons end
 * by closing every infinite-comic activity.
 */
package com.cyvetec.account

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dordero.asia.fareast.R
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.hide
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.view.KKLayoutButton
import com.cyvetec.pay.kkb.recharge.activity.RechargeCenterActivity
import com.cyvetec.pay.kkb.recharge.param.launch.RechargeCenterParam
import com.cyvetec.pay.tripartie.param.PaySource

/**
 * show account error dialog
 */
object AccountErrorDialog {
    fun showAccountBanDialog(context: Context) {
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_account_negative, null)
        val dialogBuilder = KKDialog.Builder(context)
            .setTitle(ResourcesUtils.getString(R.string.account_error_ban_title))
            .setCustomView(dialogView)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
        val dialog = dialogBuilder.build()
        // With both controls hidden, the ban dialog has no control of its own that dismisses it.
        dialogView.findViewById<View>(R.id.mTVClose).hide()
        dialogView.findViewById<View>(R.id.mKKLayoutButton).hide()
        dialogView.findViewById<TextView>(R.id.mTVMessage).text =
            ResourcesUtils.getString(R.string.account_error_ban_message)
        dialog.show()
    }

    fun showNegativeKkbDialog(context: Context) {
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_account_negative, null)
        val dialogBuilder = KKDialog.Builder(context)
            .setTitle(ResourcesUtils.getString(R.string.account_error_negative_kkb_title))
            .setCustomView(dialogView)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
        val dialog = dialogBuilder.build()
        // The listeners are attached after build() because they capture the built dialog in order
        // to dismiss it.
        dialogView.findViewById<TextView>(R.id.mTVClose)
            .setOnClickListener {
                dialog.dismiss()
                ComicUtil.finishAllInfiniteActivities()
            }
        dialogView.findViewById<KKLayoutButton>(R.id.mKKLayoutButton)
            .setOnClickListener {
                dialog.dismiss()
                val rechargeParam = RechargeCenterParam()
                rechargeParam.paySource = PaySource.defaultSource()
                // The recharge page opens with the default pay source and the fixed origin
                // "FindPage", and only then are the infinite-comic activities finished.
                rechargeParam.from = "FindPage"
                RechargeCenterActivity.start(context, rechargeParam)
                ComicUtil.finishAllInfiniteActivities()
            }
        dialog.show()
    }
}
