/*
 * Puts an optional confirmation dialog in front of an ad's download action and reports the
 * dialog's showing and button presses through KdViewTrackPresent. The callback runs at once unless
 * actionType is 75 and isPopupPrompt is set. In that case only the continue button runs it.
 */
package com.cyvetec.ad.view

import android.content.Context
import android.view.View
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.library.ui.KKDialog

class KKDownLoadDialogHelper {
    companion object {
        fun startDownLoad(context: Context, model: AdModel?, callback: () -> Unit) {
            // With a null model the callback is never invoked.
            model ?: return
            if (model.actionType != 75) {
                callback.invoke()
                return
            }
            if (model.isPopupPrompt) {
                KKDialog.Builder(context)
                    .setTitle(UIUtil.getStringById(R.string.view_ad_download_tip))
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setNegativeButton(UIUtil.getStringById(R.string.cancel)) { _: KKDialog, _: View ->
                        KdViewTrackPresent.trackAdEvent(model, true)
                    }.setOnShowListener {
                        // Tracked each time the dialog is shown, before either button is pressed.
                        KdViewTrackPresent.trackAdClick(model)
                    }
                    .setPositiveButton(UIUtil.getStringById(R.string.go_on)) { _: KKDialog, _: View ->
                        KdViewTrackPresent.trackAdEvent(model, false)
                        // Cancel only records the event, so this button is the only path from the
                        // dialog to the callback.
                        callback.invoke()
                    }
                    .show2()
            } else {
                callback.invoke()
            }
        }
    }
}
