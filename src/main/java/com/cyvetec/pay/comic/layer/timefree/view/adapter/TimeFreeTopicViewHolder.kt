/*
 * Binds one free topic to its card: cover image, title and two optional tip labels. The init block
 * binds the views with ButterKnife and styles the bottom tip with a rounded gradient. It also
 * rounds the image corners, once per holder. bindTopic then refills every view each time the
 * holder is reused.
 */
package com.cyvetec.pay.comic.layer.timefree.view.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.client.library.pay.R2
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.layer.timefree.model.ComicVipFreeTopic

/**
 * 漫画限免页的专题的viewHolder
 */
internal class TimeFreeTopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @BindView(R2.id.topic_image)
    lateinit var topicImage: KKSimpleDraweeView

    @BindView(R2.id.topic_title)
    lateinit var topicTitle: KKTextView

    @BindView(R2.id.top_tips)
    lateinit var topTips: KKTextView

    @BindView(R2.id.bottom_tips)
    lateinit var bottomTips: KKTextView

    init {
        // This must come first, because the lateinit view fields are assigned only here and
        // reading them earlier throws.
        ButterKnife.bind(this, view)

        bottomTips.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // A two-stop linear gradient drawn from bottom-left to top-right, with small rounded
            // corners.
            colors = intArrayOf(
                ResourcesUtils.parseColorOrDefault("#6036EE", Color.BLACK),
                ResourcesUtils.parseColorOrDefault("#826DFF", Color.BLACK)
            )

            setCornerRadius(dp(2).toFloat())
            setGradientType(GradientDrawable.LINEAR_GRADIENT)
            orientation = GradientDrawable.Orientation.BL_TR
        }

        // The rounding does not depend on the topic, so it is set once here rather than on each
        // bind.
        topicImage.hierarchy.setRoundingParams(KKRoundingParam.ofRadius(dp(6).toFloat()))
    }

    fun bindTopic(topic: ComicVipFreeTopic?) {
        // A null topic gives a null URI string and a null title.
        KKImageRequestBuilder.create()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setUriFromString(topic?.image)
            .display(topicImage)

        topicTitle.text = topic?.title

        topTips.text = topic?.rightTips
        // Visibility is set on every bind so a recycled card does not keep a tip from its last
        // topic. Null, empty or whitespace-only text hides the label.
        topTips.visibility =
            if (topic?.rightTips.isNullOrBlank()) View.GONE else View.VISIBLE
        bottomTips.text = topic?.bottomText
        bottomTips.visibility =
            if (topic?.bottomText.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
