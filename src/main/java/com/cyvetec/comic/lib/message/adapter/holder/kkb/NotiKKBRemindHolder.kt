/*
 * Binds the shared header image, '#'-patterned title and subtitle of a reminder notification onto
 * a row built on NotiBaseViewHolder. onBindContent reads messageNoti from the base class.
 * Subclasses call it first, then fill their own activity slots.
 */
package com.cyvetec.comic.lib.message.adapter.holder.kkb

import android.view.View

import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.adapter.holder.NotiBaseViewHolder
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.util.span.KKTextSpanBuilder
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.KKSingleLineTextView

open class NotiKKBRemindHolder(itemView: View) : NotiBaseViewHolder(itemView) {

    /**
     * Does nothing when no model is stored, so no views are touched for a null row.
     */
    override fun onBindContent() {
        if (messageNoti == null) return
        bindNoti(messageNoti!!)
    }

    private fun bindNoti(noti: MessageNoti) {

        // Shows the placeholder drawable while loading, requests a full-screen-width image and
        // turns off layout checking for the header view.
        KKImageRequestBuilder
            .newBuilder()
            .setPlaceholderResId(R.drawable.bg_msg_noti_kkb_expire_head_bg)
            .setWidthOption(ImageWidth.FULL_SCREEN)
            .setUriFromString(noti.headerImage)
            .setDisableLayoutCheck(true)
            .display(itemView.findViewById<KKSimpleDraweeView>(R.id.kkb_header_img))

        KKTextSpanBuilder
            .create(noti.title)
            .addPattern('#')
            .addFilterChar('#')
            .setSelectedTextColor(R.color.color_FF751A)
            .setUnSelectedTextColor(R.color.color_333333)
            .applyTo(itemView.findViewById<KKSingleLineTextView>(R.id.kkb_title))

        itemView.findViewById<KKSingleLineTextView>(R.id.kkb_sub_title).text = noti.subTitle
    }
}
