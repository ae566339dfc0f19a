/*
 * A self-inflating LinearLayout that shows one activity card for a notification target. bind hides
 * the whole view when there is no target. Otherwise it loads a full-width image, shows or hides
 * the tag label, title label and guide button depending on whether their text is present, and
 * records an exposure. The notice and target from the last non-null bind are stored for onClick,
 * which opens that target through MsgNoticeUtil.
 */
package com.cyvetec.comic.lib.message.adapter.holder

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.adapter.MsgNotiButtonLayout
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.model.MessageNotiTarget
import com.cyvetec.comic.lib.message.util.MsgNoticeTrack
import com.cyvetec.comic.lib.message.util.MsgNoticeUtil
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class NotiActivityItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Aspect ratio passed to the image request for messageStyle 3; every other style, including a
     * null notice, uses imageRatio (2).
     */
    private var style3ImageRatio: Float = 1.75F
    private var imageRatio: Float = 2F
    /**
     * Kept between bind and onClick; a bind with a null target returns before these are updated,
     * so they keep the previous values.
     */
    private var actionTarget: MessageNotiTarget? = null
    private var noti: MessageNoti? = null

    init {
        // The layout is inflated into this view itself, so the findViewById calls below search
        // only this card's children.
        inflate(context, R.layout.listitem_message_noti_activity_item_one, this)
        // The whole card, not just the button, opens the target when tapped.
        setOnClickListener(this)
    }

    fun bind(noti: MessageNoti?, target: MessageNotiTarget?) {
        if (target == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        actionTarget = target
        this.noti = noti

        // 消息样式 3 使用较扁的图片比例
        if (noti?.messageStyle == 3) {
            KKImageRequestBuilder.newBuilder()
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setDisableLayoutCheck(true)
                .setAspectRatio(style3ImageRatio)
                .setUriFromString(target.targetImage)
                .display(findViewById<KKSimpleDraweeView>(R.id.activityItemImage))
        } else {
            KKImageRequestBuilder.newBuilder()
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setDisableLayoutCheck(true)
                .setAspectRatio(imageRatio)
                .setUriFromString(target.targetImage)
                .display(findViewById<KKSimpleDraweeView>(R.id.activityItemImage))
        }
        // TextUtils.isEmpty treats null and "" the same, so a missing tag or title hides its label
        // rather than showing an empty one.
        if (TextUtils.isEmpty(target.targetTag)) {
            findViewById<KKSingleLineTextView>(R.id.activityLeftTopLabel).visibility = View.GONE
        } else {
            findViewById<KKSingleLineTextView>(R.id.activityLeftTopLabel).visibility = View.VISIBLE
            findViewById<KKSingleLineTextView>(R.id.activityLeftTopLabel).text = target.targetTag
        }
        if (TextUtils.isEmpty(target.targetTitle)) {
            findViewById<KKSingleLineTextView>(R.id.activityBottomLabel).visibility = View.GONE
        } else {
            findViewById<KKSingleLineTextView>(R.id.activityBottomLabel).visibility = View.VISIBLE
            findViewById<KKSingleLineTextView>(R.id.activityBottomLabel).text = target.targetTitle
        }

        // Whether the button shows depends on targetGuideName, but its label is bound from
        // displayGuideName.
        if (!TextUtils.isEmpty(target.targetGuideName)) {
            findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).visibility = View.VISIBLE
            findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).bindTarget(target, target.displayGuideName)
            findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).setBold(true)
        }else
        {
            findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).visibility = View.GONE
        }

        // An exposure is recorded with position 0 on every bind, so binding the same card again
        // records it again.
        MsgNoticeTrack.trackNoticeExposure(noti, 0, true, target)
        // Reapplied on every bind so the bottom label always uses the white label background.
        applyBottomLabelBackground()
    }

    private fun applyBottomLabelBackground() {
        findViewById<KKSingleLineTextView>(R.id.activityBottomLabel)
            .setBackgroundResource(R.drawable.vip_mgs_noti_activity_bottom_white_label_bg)
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        MsgNoticeUtil.navigateToNotice(context, noti, actionTarget)
        TrackAspect.onViewClickAfter(v)
    }
}
