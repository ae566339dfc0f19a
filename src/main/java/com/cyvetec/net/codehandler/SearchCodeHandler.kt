/*
 * A business-level handler for search that reacts only to code 5010 by showing a confirmation
 * dialog with the server's message. The context is captured at construction and checked with
 * Utility.isContextInvalid before the dialog is built. If the check rejects it, no dialog appears,
 * but the code is still reported as handled.
 */
package com.cyvetec.net.codehandler

import android.content.Context
import androidx.core.content.ContextCompat
import com.cyvetec.library.businessbase.listener.OnConfirmListener
import com.cyvetec.library.businessbase.util.DialogUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.net.codeprocessor.BizCodeHandler
import com.cyvetec.library.search.R

class SearchCodeHandler(private val context: Context?) : BizCodeHandler {

    companion object {}

    /**
     * Any code other than 5010 returns false, so the caller keeps its normal handling.
     */
    override fun handleCode(code: Int, msg: String?): Boolean {
        when (code) {
            5010 -> {
                showSensitiveDialog(context, msg)
                return true
            }
            else -> return false
        }
    }

    private fun showSensitiveDialog(context: Context?, msg: String?) {
        if (Utility.isContextInvalid(context)) {
            return
        }
        // The button drawable uses one color for both color arguments. Its eight-value radii array
        // zeroes the first four entries and sets the last four to 24dp, which in Android's
        // top-left, top-right, bottom-right, bottom-left pair order rounds only the bottom
        // corners.
        DialogUtils.showStyledConfirmDialog(context!!, null, msg,
            1, UIUtil.getStringById(R.string.sensitive_words_search),
            UIUtil.createRoundedDrawableWithRadii(ContextCompat.getColor(context, R.color.color_FFF7F9FA),
                ContextCompat.getColor(context, R.color.color_FFF7F9FA), 0, floatArrayOf(0f, 0f, 0f, 0f,
                    UIUtil.getDimensionPixelSizeById(R.dimen.dimens_24dp).toFloat(),
                    UIUtil.getDimensionPixelSizeById(R.dimen.dimens_24dp).toFloat(),
                    UIUtil.getDimensionPixelSizeById(R.dimen.dimens_24dp).toFloat(),
                    UIUtil.getDimensionPixelSizeById(R.dimen.dimens_24dp).toFloat())),
            object : OnConfirmListener {
                // Confirming adds no action beyond what the dialog itself does when its button is
                // pressed.
                override fun onConfirm() {}
            })
    }
}
