/*
 * Builds a full-width clickable button row by inflating its own layout into itself, then fills its
 * texts from a VipChargeTipInfo. Clicks go to whatever buttonClickAction holds at that moment. The
 * bubble is hidden when its text is null or empty and shown otherwise.
 */
package com.cyvetec.pay.comic.layer.exclusive.lock

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.ktNonNull
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.layer.base.view.BaseBtnPayWithGoodId
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo
import org.jetbrains.kuaikan.anko.CustomLayoutPropertiesKt
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.wrapContent

class ComicLockLayerRightButtonLayout(ctx: Context, var buttonClickAction: (() -> Unit)?) :
    BaseBtnPayWithGoodId(ctx) {
    init {
        View.inflate(context, R.layout.comic_lock_layer_right_button, this)
        layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
        // buttonClickAction is read at click time, so it can be replaced or set to null after
        // construction; null makes the click do nothing.
        setOnClickListener {
            buttonClickAction?.invoke()
        }
    }

    fun bindTipInfo(info: VipChargeTipInfo?) {
        // A null info leaves the button text, bubble text and bubble visibility as they were.
        info?.run {
            findViewById<KKTextView>(R.id.buttonText).text = rightAdvButton.ktNonNull("会员免广告")
            findViewById<KKTextView>(R.id.bubbleText).text = bubbleText
            findViewById<KKTextView>(R.id.bubbleText).visibility = if (bubbleText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
