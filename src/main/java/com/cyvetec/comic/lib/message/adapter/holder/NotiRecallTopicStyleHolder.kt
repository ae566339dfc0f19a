/*
 * Draws a topic recall card from a notification and its first target: the title, an optional
 * subtitle, a gift animation, the full-width target image, a guide button, a bottom label and
 * expiry text. onBindContent runs only after bind has stored a non-null notification, and it makes
 * the whole item open the first target on tap.
 */
package com.cyvetec.comic.lib.message.adapter.holder

import android.text.TextUtils
import android.view.View
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.adapter.MsgNotiButtonLayout
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.util.MsgNoticeUtil
import com.cyvetec.comic.lib.message.util.UIUtil
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 类描述：消息中心通知 Topic 召回样式
 *
 */
internal class NotiRecallTopicStyleHolder(itemView: View) : NotiBaseViewHolder(itemView), View.OnClickListener {

    /**
     * Width/height ratio for the full-screen topic image, so an image 1080 wide is drawn about 617
     * high.
     */
    private var aspectRatio = 1.75f


    override fun onBindContent() {
        if (messageNoti == null) {
            return
        }
        bindNoti(messageNoti!!)
        itemView.setOnClickListener(this)
    }

    private fun bindNoti(noti: MessageNoti) {
        itemView.findViewById<KKSingleLineTextView>(R.id.topicTitle).text = noti.title
        if (TextUtils.isEmpty(noti.subTitle)) {
            // INVISIBLE, unlike GONE, keeps the subtitle's space so the layout does not shift
            // between items, and the button and label below do the same.
            itemView.findViewById<KKSingleLineTextView>(R.id.topicSubTitle).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<KKSingleLineTextView>(R.id.topicSubTitle).visibility = View.VISIBLE
            itemView.findViewById<KKSingleLineTextView>(R.id.topicSubTitle).text = noti.subTitle
        }
        // The gift animation is loaded from an app asset with auto play and a repeat count of 1,
        // on every bind.
        KKGifPlayer.with(itemView.context)
            .load(UIUtil.getAssetUri("msg_noti_topic_style_gift.webp").toString())
            .playPolicy(PlayPolicy.Auto_Always)
            .repeatCount(1)
            .into(itemView.findViewById<KKSimpleDraweeView>(R.id.headerRightGift))
        // A null or empty target list gives a null target, so the image request gets a null URI
        // string and the button and label stay hidden.
        val target = noti.messageNotiTargets?.getOrNull(0)
        KKImageRequestBuilder.create()
            .setWidthOption(ImageWidth.FULL_SCREEN)
            .setDisableLayoutCheck(true)
            .setAspectRatio(aspectRatio)
            .setUriFromString(target?.targetImage)
            .display(itemView.findViewById<KKSimpleDraweeView>(R.id.topicImg))
        if (!TextUtils.isEmpty(target?.targetGuideName)) {
            itemView.findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).visibility = View.VISIBLE
            // The button shows the target's displayGuideName, while the check above uses
            // targetGuideName.
            itemView.findViewById<MsgNotiButtonLayout>(R.id.bottomBtn)
                .bindTarget(target, target?.displayGuideName)
            itemView.findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).setBold(true)
        } else {
            itemView.findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).visibility = View.INVISIBLE
        }

        if (TextUtils.isEmpty(target?.targetTitle)) {
            itemView.findViewById<KKSingleLineTextView>(R.id.activityBottomLabel).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<KKSingleLineTextView>(R.id.activityBottomLabel).visibility = View.VISIBLE
            itemView.findViewById<KKSingleLineTextView>(R.id.activityBottomLabel).text = target?.targetTitle
        }

        itemView.findViewById<KKSingleLineTextView>(R.id.expireTips).text = noti?.extraMsg?.expiredText
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        if (v == null) {
            TrackAspect.onViewClickAfter(v)
            return
        }
        // Tapping navigates with the first target, not with the notification's actionTarget.
        MsgNoticeUtil.navigateToNotice(v.context, messageNoti, messageNoti?.messageNotiTargets?.getOrNull(0))
        TrackAspect.onViewClickAfter(v)
    }
}
