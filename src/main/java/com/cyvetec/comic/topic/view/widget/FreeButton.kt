/*
 * A coupon button for a card. bindCard shows, hides, enables or disables it from the card's coupon
 * state, and it wires a click only for an available coupon. A click opens a toast through
 * FreeToastHelper and passes updateButtonText as the callback, which writes the result back into
 * the bound coupon.
 */
package com.cyvetec.comic.topic.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.topic.view.FreeToastHelper
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 免费券领取按钮
 */
class FreeButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr){
    var iCardViewModel: ICardViewModel? = null

    fun bindCard(iCardModel: ICardViewModel, onClickCallback: ((Boolean) -> Unit)?,
                 onResult: ((((Boolean) -> Unit)) -> Unit)?){
        iCardViewModel = iCardModel
        // Both cardViewModel and its coupon must be non-null, otherwise the button is GONE.
        if(iCardModel.cardViewModel != null
                && iCardViewModel?.cardViewModel?.coupon != null){
            // The coupon's own text is used, and the received-string resource only when that text
            // is null.
            text = iCardViewModel?.cardViewModel?.coupon?.text ?: UIUtil.getStringById(R.string.free_received)
            if(iCardViewModel?.cardViewModel?.coupon?.available == true){
                isEnabled = true
                setClickAction(onClickCallback, onResult)
            }else{
                isEnabled = false
            }
            UIUtil.setViewVisibility(this, View.VISIBLE)
        }else{
            UIUtil.setViewVisibility(this, View.GONE)
        }
    }

    private fun setClickAction(onClickCallback: ((Boolean) -> Unit)?, onResult: ((((Boolean) -> Unit)) -> Unit)?) {
        setOnClickListener {
            // A true result from TeenageAspect.isClickAllowed ends the handler before tracking or
            // any callback runs.
            if(TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            onClickCallback?.invoke(true)
            FreeToastHelper().showFreeToast(context, iCardViewModel, this::updateButtonText, onResult)
            TrackAspect.onViewClickAfter(it)
        }
    }


    private fun updateButtonText(buttonText : String){
        text = buttonText
        // Writing into the coupon model means a later bindCard with the same model shows this text
        // and leaves the button disabled.
        iCardViewModel?.cardViewModel?.coupon?.text = buttonText
        iCardViewModel?.cardViewModel?.coupon?.available = false
        isEnabled = false
    }



}
