/*
 * Binds a birthday-style notice row. onBindContent fills two images and three text views from
 * messageNoti. A tap anywhere on the row opens the notice's action target. Each click first goes
 * through TeenageAspect, and the navigation is wrapped in TrackAspect calls before and after it.
 */
package com.cyvetec.comic.lib.message.adapter.holder.birthday

import android.view.View
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.adapter.holder.NotiBaseViewHolder
import com.cyvetec.comic.lib.message.util.MsgNoticeUtil
import com.cyvetec.comic.lib.message.util.span.KKTextSpanBuilder
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 福利提醒类
 */
class NotiBirthdayStyleItemHolder(itemView: View) :
    NotiBaseViewHolder(itemView),
    View.OnClickListener {

    /**
     * The listener is registered once per holder, so it works across rebinds and reads whichever
     * messageNoti is current when the tap happens.
     */
    init {
        itemView.setOnClickListener(this)
    }

    override fun onBindContent() {
        // Nothing is bound without a notice, so a holder rebound with null keeps the previous
        // row's images and text.
        messageNoti ?: return
        bindBackgroundImage()
        bindNickImage()
        bindTitle()
        bindSubTitle()
        bindBottomTips()
    }

    private fun bindBottomTips() {
        // When description is null, the text view is left untouched and keeps any text from an
        // earlier bind of this holder; bindSubTitle does the same for subTitle.
        messageNoti?.description ?: return
        itemView.findViewById<KKTextView>(R.id.birthdayBottomTips).text = messageNoti?.description
    }

    private fun bindSubTitle() {
        messageNoti?.subTitle ?: return
        itemView.findViewById<KKTextView>(R.id.birthdaySubTitle).text = messageNoti?.subTitle
    }

    private fun bindTitle() {
        // Unlike the subtitle and tips, the title is passed to the builder even when null. '#'
        // serves as both the pattern and the filter character.
        KKTextSpanBuilder.create(messageNoti?.title)
            .addPattern('#')
            .addFilterChar('#')
            .setSelectedTextColor(R.color.color_4489FF)
            .setUnSelectedTextColor(R.color.color_666666)
            .applyTo(itemView.findViewById<KKTextView>(R.id.birthDayTitle))
    }

    private fun bindNickImage() {
        KKImageRequestBuilder.skipSuffixResolve()
            .setWidthOption(ImageWidth.FULL_SCREEN)
            .setUriFromString(messageNoti?.headerImage)
            .display(itemView.findViewById<KKSimpleDraweeView>(R.id.nickImg))
    }

    private fun bindBackgroundImage() {
        KKImageRequestBuilder.skipSuffixResolve()
            .setWidthOption(ImageWidth.FULL_SCREEN)
            .setUriFromString(messageNoti?.message_image)
            .display(itemView.findViewById<KKSimpleDraweeView>(R.id.bgImg))
    }

    override fun onClick(v: View?) {
        // When isClickAllowed returns true, the click ends here, before any tracking or
        // navigation.
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        MsgNoticeUtil.navigateToNotice(v?.context, messageNoti, messageNoti?.actionTarget)
        TrackAspect.onViewClickAfter(v)
    }
}
