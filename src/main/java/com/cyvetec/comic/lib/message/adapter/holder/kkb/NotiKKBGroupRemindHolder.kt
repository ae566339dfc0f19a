/*
 * Binds one notification into a grouped RecyclerView row. bind stores the model, toggles a day
 * header, fills the header image, title and subtitle, calls the bindExtra hook, then records
 * exposure. Subclasses fill their extra views in bindExtra from the stored noti.
 */
package com.cyvetec.comic.lib.message.adapter.holder.kkb

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.util.DateUtil
import com.cyvetec.comic.lib.message.util.MsgNoticeTrack
import com.cyvetec.comic.lib.message.util.span.KKTextSpanBuilder
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.KKSingleLineTextView

open class NotiKKBGroupRemindHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Only bind writes this, and it does so before its null check, so binding a null model clears
     * it and every bindExtra override must check it for null.
     */
    protected var noti: MessageNoti? = null
        private set

    fun bind(noti: MessageNoti?, prevNoti: MessageNoti?, position: Int, exposure: Boolean) {
        this.noti = noti
        if (noti == null) {
            return
        }
        bindDayView(noti, prevNoti, position)
        bindContent(this.noti)
        bindExtra()
        MsgNoticeTrack.trackNoticeExposure(noti, position, exposure)
    }

    private fun bindDayView(noti: MessageNoti?, prevNoti: MessageNoti?, position: Int) {
        // The header appears when the two times fall on different days and the row is not the
        // first; a missing time counts as 0. Position 0 always hides the header, even though that
        // row starts a day.
        if (!DateUtil.isSameDay(
                noti?.notifyTime ?: 0,
                prevNoti?.notifyTime ?: 0
            ) && position != 0
        ) {
            itemView.findViewById<TextView>(R.id.dayView).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.dayView).text =
                DateUtil.formatDate(noti?.notifyTime ?: 0)
        } else {
            itemView.findViewById<TextView>(R.id.dayView).visibility = View.GONE
        }
    }

    private fun bindContent(noti: MessageNoti?) {
        if (noti == null) return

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

    /**
     * Empty hook that runs after the shared views are bound and before exposure tracking;
     * subclasses override it.
     */
    open fun bindExtra() {
    }


}
