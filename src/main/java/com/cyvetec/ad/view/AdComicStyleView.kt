/*
 * Shows an ad styled as a comic card. bindAd pulls a topic card out of the ad's transparentInfo
 * JSON, then fills in the cover, title, recommendation line, read button, and either a strategy
 * label or a like count. Each constructor inflates the same layout and wires two listeners: a tap
 * on the card reports an ad click and runs the topic's navigation action, and a tap on the close
 * icon sends feedback through the stored builder. The listeners read adModel, topic and
 * adFeedbackBuilder, which only bindAd sets.
 */
package com.cyvetec.ad.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.cyvetec.ad.AdFeedbackBuilder
import com.cyvetec.ad.model.AdTransparentTopicCardInfo
import com.cyvetec.ad.track.AdTracker
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import kotlinx.android.synthetic.main.listitem_ad_style_comic.view.*

class AdComicStyleView : RelativeLayout {

    companion object {

    }

    // Assigned only by a successful bindAd. Reading it earlier throws, so the close listener needs
    // bindAd to have run first.
    lateinit var adFeedbackBuilder: AdFeedbackBuilder
    // Stays null until a bind succeeds. While it is null, a card tap still reports the click but
    // skips navigation.
    var topic: AdTransparentTopicCardInfo? = null
    var adModel: AdModel? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.listitem_ad_style_comic, this)
        // A true result from isClickAllowed ends the handler before the track hooks, the click
        // report and the navigation.
        contentLayout.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            // Reports the click even when no ad is bound, passing a null model.
            AdTracker.onAdClick(adModel, null)
            topic?.let {
                NavActionHandler.Builder(context, it.commonNavActionModel).execute()
            }
            TrackAspect.onViewClickAfter(view)
        }
        closeIcon.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            // Gives the builder this view's context, then sends the feedback.
            adFeedbackBuilder.setContext(context).send()
            TrackAspect.onViewClickAfter(view)
        }
    }

    // Same inflation and listener wiring as the one-argument constructor, for creation from XML
    // attributes.
    constructor(context: Context, attributeSetId: AttributeSet?) : super(
        context,
        attributeSetId
    ) {
        inflate(context, R.layout.listitem_ad_style_comic, this)
        contentLayout.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            AdTracker.onAdClick(adModel, null)
            topic?.let {
                NavActionHandler.Builder(context, it.commonNavActionModel).execute()
            }
            TrackAspect.onViewClickAfter(view)
        }
        closeIcon.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            adFeedbackBuilder.setContext(context).send()
            TrackAspect.onViewClickAfter(view)
        }
    }

    // Same wiring again, with a default style attribute.
    constructor(
        context: Context,
        attributeSetId: AttributeSet?,
        defStyle: Int
    ) : super(context, attributeSetId, defStyle) {
        inflate(context, R.layout.listitem_ad_style_comic, this)
        contentLayout.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            AdTracker.onAdClick(adModel, null)
            topic?.let {
                NavActionHandler.Builder(context, it.commonNavActionModel).execute()
            }
            TrackAspect.onViewClickAfter(view)
        }
        closeIcon.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            adFeedbackBuilder.setContext(context).send()
            TrackAspect.onViewClickAfter(view)
        }
    }

    // Returns null when the model or its transparentInfo is null. Otherwise it takes the
    // app_comic_topic entry of that map and parses it with Gson into a topic card.
    private fun parseTopicCard(model: AdModel?): AdTransparentTopicCardInfo? {
        return if (model == null || model.transparentInfo == null) null
        else {
            GsonUtil.fromJson(
                model.transparentInfo!!["app_comic_topic"],
                AdTransparentTopicCardInfo::class.java
            )
        }
    }


    fun bindAd(
        adModel: AdModel?,
        adFeedbackBuilder: AdFeedbackBuilder
    ) {
        // A null ad, or one without a parsable topic card, returns here. Earlier fields and views
        // are then left as they were.
        if (adModel == null) return
        val topic = parseTopicCard(adModel) ?: return
        // The fields are stored before the views are filled, so the listeners act on this ad from
        // now on.
        this.adModel = adModel
        this.topic = topic
        this.adFeedbackBuilder = adFeedbackBuilder
        // cover图
        KKImageRequestBuilder.create(true)
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setTag("ad_post_style_comic")
            .setUriFromString(topic.coverImageUrl)
            .display(topicCover)

        //漫画名
        topicTitle.text = topic.topicTitle

        // The recommendation line uses recommendTitle in color_B89668, or else topicDescription in
        // color_FF999999, or else it is hidden. For example, an empty recommendTitle with the
        // description "X" shows "X" in color_FF999999.
        if (!TextUtils.isEmpty(topic.recommendTitle)) {
            topicRecommend.text = topic.recommendTitle
            topicRecommend.setTextColor(ResourcesUtils.getColor(R.color.color_B89668))
            topicRecommend.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(topic.topicDescription)) {
            topicRecommend.text = topic.topicDescription
            topicRecommend.setTextColor(ResourcesUtils.getColor(R.color.color_FF999999))
            topicRecommend.visibility = View.VISIBLE
        } else {
            topicRecommend.visibility = View.GONE
        }

        //阅读按钮
        readButton.text = topic.buttonText

        // With no labelDetail, neither recommendView nor likeCountView is touched, so both keep
        // their earlier state.
        topic.labelDetail?.let {
            val strategyRecommendation = it.getStrategyTitle()
            LogUtils.trace(
                "kkAD-AdComicStyleView",
                "strategyRecommendation: $strategyRecommendation"
            )
            // An empty strategy title stops the recommend animation and shows the rightBottom text
            // in the like count.
            if (TextUtils.isEmpty(strategyRecommendation)) {
                recommendView.stopAnimation()
                likeCountView.visibility = View.VISIBLE
                likeCountView.text = it.rightBottom
            } else {
                // Otherwise the recommend view shows the strategy description, title and color,
                // the like count is hidden, and the animation starts.
                recommendView.visibility = View.VISIBLE
                likeCountView.visibility = View.GONE
                recommendView.showRecommend(
                    it.getStrategyDescription(),
                    strategyRecommendation,
                    it.getStrategyTextColor()
                )
                recommendView.startAnimation()
            }
        }
    }
}
