/*
 * Draws a general notification card with an optional header image, a title, a description
 * (rendered as HTML when it looks like markup), a target list area and an action button, and opens
 * the notification when the card is tapped. The base holder's bind stores the notification and
 * calls onBindContent. That method runs each bind step in turn and then attaches this holder as
 * the card's click listener. The click path navigates with the notification's actionTarget and
 * records a click event with the stored position.
 */
package com.cyvetec.comic.lib.message.adapter.holder

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.adapter.MsgNotiButtonLayout
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.util.MsgNoticeTrack
import com.cyvetec.comic.lib.message.util.MsgNoticeUtil
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.hide
import com.cyvetec.library.base.utils.show
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.imageset.KKImageSetView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 类描述：消息中心通知 普通通用通知类型
 *
 */
internal class NotiCommonViewHolder(itemView: View) : NotiBaseViewHolder(itemView), View.OnClickListener {

    private val imageSetView = KKImageSetView(itemView.context)


    override fun onBindContent() {
        if (messageNoti == null) {
            return
        }
        // bindTargets must run before bindActionButton because both set notiDividerLline, and the
        // value from the button step is the one that stays.
        bindNoti(messageNoti!!)
        bindTitle(messageNoti!!)
        bindDescription(messageNoti!!)
        bindTargets(messageNoti!!)
        bindActionButton(messageNoti!!)

        // The listener is set again on every bind, and onClick handles only the notiLayout id.
        itemView.findViewById<RelativeLayout>(R.id.notiLayout).setOnClickListener(this)
    }

    /**
     * 绑定 noti 大图
     */
    private fun bindNoti(noti: MessageNoti) {
        //标题图片
        if (!TextUtils.isEmpty(noti.message_image)) {
            // A missing or non-positive ratio falls back to 1.78, so a ratio of 0 gives an image
            // sized at width/height 1.78, roughly 16:9.
            val messageImageAspectRatio = if (noti.messageImageAspectRatio > 0) noti.messageImageAspectRatio else 1.78f
            itemView.findViewById<KKSimpleDraweeView>(R.id.notiImage).visibility = View.VISIBLE
            FrescoImageHelper.create()
                .load(noti.message_image)
                .scaleType(KKScaleType.CENTER_CROP)
                .aspectRatio(messageImageAspectRatio)
                .forceNoWrap()
                .into(itemView.findViewById<KKSimpleDraweeView>(R.id.notiImage))
        } else {
            itemView.findViewById<KKSimpleDraweeView>(R.id.notiImage).visibility = View.GONE
        }
    }

    /**
     * 绑定 noti title
     */
    private fun bindTitle(noti: MessageNoti) {
        if (!TextUtils.isEmpty(noti.title)) {
            itemView.findViewById<TextView>(R.id.notiTitle).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.notiTitle).text = noti.title
        } else {
            itemView.findViewById<TextView>(R.id.notiTitle).visibility = View.GONE
        }
    }

    /**
     * 绑定 noti description
     */
    private fun bindDescription(noti: MessageNoti) {
        if (!TextUtils.isEmpty(noti.description)) {
            itemView.findViewById<TextView>(R.id.notiDesc).maxLines = 50
            // Any description that holds both '<' and '>' anywhere is passed through
            // Html.fromHtml, and all other text is set as is.
            if (noti.description.contains(">") && noti.description.contains("<")) {
                itemView.findViewById<TextView>(R.id.notiDesc).text = Html.fromHtml(noti.description)
            } else {
                itemView.findViewById<TextView>(R.id.notiDesc).text = noti.description
            }
            itemView.findViewById<TextView>(R.id.notiDesc).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.notiDesc).visibility = View.GONE

        }
    }

    /**
     * 绑定 activity items 活动 item
     */
    private fun bindTargets(noti: MessageNoti) {
        // Only the visibility of the list and its divider is set here.
        if (!CollectionUtils.isEmpty(noti.messageNotiTargets)) {
            itemView.findViewById<RecyclerView>(R.id.recommendRv).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.notiDividerLline).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RecyclerView>(R.id.recommendRv).visibility = View.GONE
            itemView.findViewById<View>(R.id.notiDividerLline).visibility = View.GONE
        }
    }

    /**
     * 绑定 action button
     */
    private fun bindActionButton(noti: MessageNoti) {
        var actionTarget = noti.actionTarget
        // With no usable action the divider line is shown instead of the button, which overrides
        // what bindTargets chose.
        if (actionTarget == null || !actionTarget.hasAction()) {
            itemView.findViewById<View>(R.id.rvLine).hide()
            itemView.findViewById<MsgNotiButtonLayout>(R.id.btnNewType).visibility = View.GONE
            itemView.findViewById<View>(R.id.notiDividerLline).visibility = View.VISIBLE
        } else {
            itemView.findViewById<MsgNotiButtonLayout>(R.id.btnNewType).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.notiDividerLline).visibility = View.GONE
            itemView.findViewById<View>(R.id.rvLine).show()
            // The three named button types bind the target and label in bold, while any other type
            // only gets a layout style from btnName and no bound target.
            if (noti.isImageBtnType || noti.isNormalBtnType || noti.isVioletBtnType) {
                itemView.findViewById<MsgNotiButtonLayout>(R.id.btnNewType).bindTarget(noti.actionTarget, noti.btnName)
                itemView.findViewById<MsgNotiButtonLayout>(R.id.btnNewType).setBold(true)
            } else {
                itemView.findViewById<MsgNotiButtonLayout>(R.id.btnNewType).setBold(false)
                itemView.findViewById<MsgNotiButtonLayout>(R.id.btnNewType).setLayoutStyle(noti.btnName)
            }
        }
    }


    override fun onClick(v: View) {
        // When TeenageAspect.isClickAllowed returns true, the click is dropped before the
        // TrackAspect calls, so neither the before hook nor the after hook runs.
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        // onViewClickBefore and onViewClickAfter bracket the handling, and both run on every path
        // past the check above.
        TrackAspect.onViewClickBefore(v)
        when (v.id) {
            R.id.notiLayout -> if (imageSetView != null && messageNoti != null) {
                onNotiTapped(messageNoti)
                // Navigation and click tracking both use the notification's actionTarget, and
                // tracking uses the position saved by bind.
                MsgNoticeUtil.navigateToNotice(v.context, messageNoti, messageNoti?.actionTarget)
                MsgNoticeTrack.trackNotice(messageNoti, notiPosition, messageNoti?.actionTarget)
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    private fun onNotiTapped(noti: MessageNoti?) {

    }

}
