/*
 * Binds a topic-style notification card as a subclass of NotiBaseViewHolder, through the
 * onBindContent hook. It loads the header image with a placeholder and styles the title with
 * '#'-based span colors. The subtitle shows only when it is non-empty. The extra info's
 * payMessageType chooses between the VIP icon with a title tag and the default icon with no tag.
 */
package com.cyvetec.comic.lib.message.adapter.holder

import android.text.TextUtils
import android.view.View
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.model.MsgExtraInfo
import com.cyvetec.comic.lib.message.util.span.KKTextSpanBuilder
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.KKSingleLineTextView

open class NotiBaseTopicStyleHolder(itemView: View) :
    NotiBaseViewHolder(itemView) {

    override fun onBindContent() {
        // messageNoti is a mutable property, so it is null-checked here and then passed as a
        // non-null value; a null notice leaves the views as they were.
        if (messageNoti == null) return
        bindNoti(messageNoti!!)
    }

    private fun bindNoti(noti: MessageNoti) {
        // The placeholder drawable shows while the full-width header image loads, or when
        // headerImage is empty.
        KKImageRequestBuilder.newBuilder().setPlaceholderResId(R.drawable.bg_msg_noti_topic_head_bg)
            .setDisableLayoutCheck(true)
            .setWidthOption(ImageWidth.FULL_SCREEN).setUriFromString(noti.headerImage)
            .display(itemView.findViewById<KKSimpleDraweeView>(R.id.headerImg))

        // The builder uses '#' as both pattern and filter character, with FFE23D as the selected
        // color and FFFFFF as the unselected color.
        KKTextSpanBuilder
            .create(noti.title)
            .addPattern('#')
            .addFilterChar('#')
            .setSelectedTextColor(R.color.color_FFE23D)
            .setUnSelectedTextColor(R.color.color_FFFFFF)
            .applyTo(itemView.findViewById<KKSingleLineTextView>(R.id.topicTitle))

        if (TextUtils.isEmpty(noti.subTitle)) {
            itemView.findViewById<KKSingleLineTextView>(R.id.topicSubTitle).visibility = View.GONE
        }else
        {
            itemView.findViewById<KKSingleLineTextView>(R.id.topicSubTitle).visibility = View.VISIBLE
            itemView.findViewById<KKSingleLineTextView>(R.id.topicSubTitle).text = noti.subTitle
        }
        if(isVipInfo(noti.extraMsg)){
            itemView.findViewById<KKSimpleDraweeView>(R.id.rightIcon).setActualImageResource(R.drawable.bg_msg_noti_topic_right_icon_vip)
            itemView.findViewById<KKSingleLineTextView>(R.id.topicTitleTag).visibility = View.VISIBLE
            // When titleTag is null or empty, the VIP tag falls back to the fixed text "提前看".
            itemView.findViewById<KKSingleLineTextView>(R.id.topicTitleTag).text = if (TextUtils.isEmpty(noti.titleTag)) "提前看" else noti.titleTag
        } else {
            itemView.findViewById<KKSimpleDraweeView>(R.id.rightIcon).setActualImageResource(R.drawable.bg_msg_noti_topic_right_icon_kk)
            itemView.findViewById<KKSingleLineTextView>(R.id.topicTitleTag).visibility = View.GONE
        }
    }

    /**
     * Kotlin's equals on a nullable String returns false when the receiver is null. So a missing
     * info or payMessageType gives false, and only the exact, case-sensitive value "vip" gives
     * true. Any exception is printed and also gives false.
     */
    private fun isVipInfo(info: MsgExtraInfo?): Boolean {
        try {
            if (info?.payMessageType.equals("vip")) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    companion object {
    }
}
