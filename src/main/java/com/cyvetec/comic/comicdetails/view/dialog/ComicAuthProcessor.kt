/*
 * Shows a blocking dialog when comic details report a frozen account. It returns true only when
 * the dialog is shown.
 */
package com.cyvetec.comic.comicdetails.view.dialog

import android.view.View
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.ui.KKDialog

object ComicAuthProcessor {
    @JvmStatic
    fun showFrozenAccountDialog(response: ComicDetailResponse?, activity: BaseActivity?): Boolean {
        if (response == null) return false
        if (ActivityUtils.isFinishing(activity)) return false
        val authInfo = response.getComicAuthInfo()
        // A comicStatus of 1 is the only value that leads to the dialog.
        if (authInfo == null || authInfo.comicStatus != 1) {
            return false
        }
        // Falls back to built-in text when toast is null. The dialog has no cancel or close
        // button, so the only way out is the positive button, which finishes the activity.
        KKDialog.Builder(activity!!).setMessage(response.getComicAuthInfo()?.toast ?: "您的账号已被冻结，冻结期间无法阅读付费漫画，请联系客服处理~").setCancelable(false).setCloseButton(false).setPositiveButton("我知道了", object : KKDialog.OnClickListener {
            override fun onClick(dialog: KKDialog, view: View) {
                dialog.dismiss()
                activity?.finish()
            }
        }).show2()
        return true
    }
}
