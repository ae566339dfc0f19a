/*
 * Shows one member-benefit banner as a fixed-width card in a list. The constructor binds the
 * views, sets the card width to a third of the screen width minus a margin, and makes a tap post
 * the current banner's title on the default EventBus. A tap carries a title only after bindBanner
 * has run, because the click handler reads the banner that bindBanner stored last.
 */
package com.cyvetec.pay.comic.layer.prelayer.prebuymember.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2Px
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.model.BenefitChildBanner
import com.cyvetec.pay.member.ui.view.BenefitBannerItemClickEvent
import org.greenrobot.eventbus.EventBus

class MemberBenefitItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @BindView(R.id.benefit_image)
    lateinit var image: KKSimpleDraweeView
    @BindView(R.id.benefit_content)
    lateinit var benefitContent: KKTextView
    @BindView(R.id.benefit_layout)
    lateinit var benefitLayout: ConstraintLayout
    @BindView(R.id.title)
    lateinit var title: KKTextView

    private  var itemBanner: BenefitChildBanner? = null

    init {
        ButterKnife.bind(this, itemView)
        val layoutParams = benefitLayout.layoutParams
        // Example: on a 1080 px wide screen where 48 dp is 144 px, the width is (1080 - 144) / 3 =
        // 312 px, and toInt truncates any fraction.
        layoutParams.width = ((ScreenUtils.getScreenWidth() - 48.dp2Px()) / 3f).toInt()
        benefitLayout.layoutParams = layoutParams

        // The listener is set once per holder and reads itemBanner only when clicked. A recycled
        // holder therefore posts the title of whatever banner it was last bound to, and a null
        // banner posts a null title.
        itemView.setOnClickListener {
            EventBus.getDefault().post(BenefitBannerItemClickEvent(itemBanner?.title))
        }
    }

    fun bindBanner(banner: BenefitChildBanner?) {
        itemBanner = banner
        KKImageRequestBuilder
            .skipSuffixResolve()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setUriFromString(banner?.pic)
            .display(image)
        // Content text uses '*' both as its split character and as a filtered character, with font
        // size 12 for selected segments and 10 for the others.
        KKTextSpanBuilder.addPattern(banner?.content)
            .addSplitCharacter('*')
            .addFilterChar('*')
            .setSelectedFontSize(12)
            .setUnselectedFontSize(10)
            .applyTo(benefitContent)
        // A new drawable on each bind gives each card its own left-to-right gradient from the
        // banner's first two colors, with a 1 dp white stroke and 2 dp corners. Any missing entry
        // falls back to the same default color, so a null colors list gives a flat fill.
        benefitContent.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setStroke(1.dp2Px(), UIUtil.getColorById(R.color.color_ffffff))
            cornerRadius = 2.dp2Px().toFloat()
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            colors = intArrayOf(ResourcesUtils.parseColor(banner?.colors?.getOrNull(0), UIUtil.getColorById(R.color.color_FE751B))
                    , ResourcesUtils.parseColor(banner?.colors?.getOrNull(1), UIUtil.getColorById(R.color.color_FE751B)))
        }
        title.text = banner?.title
    }

    companion object {}
}
