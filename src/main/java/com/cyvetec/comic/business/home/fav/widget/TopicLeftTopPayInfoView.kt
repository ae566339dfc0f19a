/*
 * Shows a small pay badge made of an optional icon and an optional text label over a bordered
 * background. Construction reads a layoutStyle attribute, inflates the small or normal layout, and
 * looks up the icon and title children. That choice also fixes the icon width that image requests
 * use. bindInfo first hides everything, then reveals the title and the icon only when the data
 * supplies them, so the whole view stays gone when there is nothing to show.
 */
package com.cyvetec.comic.business.home.fav.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.cyvetec.comic.librarybusinesscomicbase.ColorUtils
import com.cyvetec.comic.rest.model.API.topic.IconImage
import com.cyvetec.comic.rest.model.API.topic.PayIconInfo
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.ui.view.BorderView

class TopicLeftTopPayInfoView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : BorderView(context, attrs, defStyleAttr) {
    private val styleSmall = 0
    private val styleNormal = 1
    private lateinit var iconView: KKSimpleDraweeView
    private lateinit var titleView: TextView
    /**
     * Holds 0 for the small style and 1 for the normal style; any other value from XML falls back
     * to the small layout.
     */
    private var layoutStyle = styleSmall
    private val smallIconWidth = 16.dpToPx()
    private val normalIconWidth = 20.dpToPx()
    /**
     * Pixel width passed to the image request, for example 16dp in the small style and 20dp in the
     * normal style.
     */
    private var iconWidth = smallIconWidth

    constructor(mContext: Context, attrs: AttributeSet?) : this(mContext, attrs, 0)

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopicLeftTopPayInfoView)
            layoutStyle = typedArray.getInt(R.styleable.TopicLeftTopPayInfoView_layoutStyle, styleSmall)
            typedArray.recycle()
        }
        // Inflation must happen before the findViewById calls below, because both lateinit
        // children come from the inflated layout.
        when (layoutStyle) {
            styleSmall -> inflateSmallLayout()
            styleNormal -> inflateNormalLayout()
            else -> inflateSmallLayout()
        }
        iconView = findViewById(R.id.iconView)
        titleView = findViewById(R.id.titleView)
        // Before a layout pass this width is normally 0, so the dp width set by the inflate step
        // usually stays in effect.
        val originWidth = iconView.width
        if (originWidth > 0) {
            iconWidth = originWidth
        }
    }

    private fun inflateSmallLayout() {
        inflate(context, R.layout.topic_left_top_pay_info_small, this)
        iconWidth = smallIconWidth
    }

    private fun inflateNormalLayout() {
        inflate(context, R.layout.topic_left_top_pay_info, this)
        iconWidth = normalIconWidth
    }

    fun bindInfo(payIconInfo: PayIconInfo?) {
        // Every bind starts from fully hidden, so a reused view never keeps the title or icon from
        // earlier data.
        titleView.visibility = View.GONE
        iconView.visibility = View.GONE
        visibility = View.GONE
        // When a coupon is present, the badge stays entirely gone, even if text or an icon are
        // also set.
        if (payIconInfo?.coupon != null) {
            return
        }
        if (payIconInfo != null) {
            payIconInfo.text?.let {
                titleView.text = it
                titleView.visibility = View.VISIBLE
                visibility = View.VISIBLE
            }

            payIconInfo.textColor?.let {
                // An unparsable color string falls back to the resource color; a null textColor
                // leaves whatever color the view already had.
                titleView.setTextColor(ColorUtils.parseColorOrDefault(it, UIUtil.getColorById(R.color.color_FFE120)))
            }

            payIconInfo.backgroundColor?.let {
                setMBackgroundColor(ColorUtils.parseColorOrDefault(it, UIUtil.getColorById(R.color.color_60_alpha_black)))
            }

            payIconInfo.iconImage?.let {
                loadIcon(it)
            }
        }
    }

    private fun loadIcon(iconInfo: IconImage?) {
        if (iconInfo?.url != null) {
            iconView.visibility = View.VISIBLE
            visibility = View.VISIBLE
            // Only dynamic icons keep their aspect ratio, autoplay on a loop and fall back to the
            // same URL.
            val builder = KKImageRequestBuilder.create().setKeepAspect(iconInfo.isDynamic).apply {
                if (iconInfo.isDynamic) {
                    setPlayPolicy(PlayPolicy.Auto_Always).setAutoReplay(true).setFallbackUriFromString(iconInfo.url)
                }
            }
            builder.setTag(ImageBizTypeUtils.buildImageBizType("home_topic_fav", "icon"))
                    .setWidth(iconWidth).skipSuffixResolve().setUriFromString(iconInfo.url).display(iconView as IKKSimpleDraweeView)
        }
    }
}
