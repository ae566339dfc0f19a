/*
 * A self-inflating LinearLayout that shows one square activity tile, sized to a third of the
 * screen width. bind hides the tile for a null target. For a non-null target it stores the notice,
 * target and position, loads the image, and shows or hides the tag, title and button, then records
 * an exposure. onClick uses the stored notice and target to open the target.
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

class NotiActivityThreeItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Stores bind's position argument, or -1 when the caller passes none.
     */
    private var position: Int = 0
    private var actionTarget: MessageNotiTarget? = null
    private var noti: MessageNoti? = null

    init {
        View.inflate(context, R.layout.listitem_message_noti_activity_three_item, this)
        setOnClickListener(this)
    }

    fun bind(noti: MessageNoti?, target: MessageNotiTarget?, position: Int? = null) {
        if (target == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        this.position = position ?: -1
        actionTarget = target
        this.noti = noti
        // An aspect ratio of 1f with ONE_THIRD_SCREEN width gives a square image.
        KKImageRequestBuilder.newBuilder()
            .setWidthOption(ImageWidth.ONE_THIRD_SCREEN)
            .setDisableLayoutCheck(true)
            .setAspectRatio(1f)
            .setUriFromString(target.targetImage)
            .display(findViewById<KKSimpleDraweeView>(R.id.activityItemImage))
        // A null or empty targetTag or targetTitle hides its label, so only labels that have text
        // are shown.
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

        // The button is hidden only when needHideBtn is exactly true; false, null or a null notice
        // all show it at text size 12.
        if (noti?.needHideBtn == true) {
            findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).visibility = View.GONE
        }else
        {
            findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).visibility = View.VISIBLE
            findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).bindTarget(target, target.displayGuideName)
            findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).setTextSize(12)
        }

        // The exposure is recorded with position 0, not the stored position, on every bind.
        MsgNoticeTrack.trackNoticeExposure(noti, 0, true, target)
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        MsgNoticeUtil.navigateToNotice(context, noti, actionTarget)
        TrackAspect.onViewClickAfter(v)
    }
}
