/*
 * Shows a recommendation-reason label: a title TextView, an optional square icon and a background
 * that is either a default drawable or a colour from the reason. setAttrs applies the default
 * drawable and text colour. bindReason either reapplies those defaults or applies the reason's own
 * colours. Because the defaults are set again whenever a reason has no background colour,
 * rebinding the same view to a plain reason after a coloured one restores the default look.
 * loadReasonIcon is independent of bindReason: it either shows and loads the icon at a given size
 * or hides it.
 */
package com.cyvetec.comic.business.sublevel.view.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.biz.ui.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.ui.view.BaseRelativeLayout
import com.cyvetec.utils.setDrawableRight

class ReasonLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Null until findViews finds R.id.text, and every use goes through ?., so calls made before
     * then change nothing.
     */
    var textView: TextView? = null
        private set

    override fun layoutId(): Int {
        return R.layout.reason_label_view
    }

    override fun findViews() {
        textView = this.findViewById(R.id.text)
    }

    override fun setAttrs(attrs: AttributeSet?) {
        setBackgroundResource(R.drawable.bg_recmd_landing_label)
        textView?.setTextColor(UIUtil.getColorById(R.color.color_B89668))
    }

    /**
     * A null reason leaves the view untouched, including the previous title and colours. The text
     * colour comes from textMask, with the default colour passed as the fallback when the
     * background colour is set.
     */
    fun bindReason(reason: RecommendReason?) {
        reason?.let { reason ->
            textView?.text = reason.title
            if (TextUtils.isEmpty(reason.backgroundColor)) {
                setBackgroundResource(R.drawable.bg_recmd_landing_label)
                textView?.setTextColor(UIUtil.getColorById(R.color.color_B89668))
            } else {
                // A String argument selects the overload below, not View.setBackgroundColor(Int).
                setBackgroundColor(reason.backgroundColor)
                textView?.setTextColor(UIUtil.parseColorOrDefault(reason.textMask, UIUtil.getColorById(R.color.color_B89668)))
            }
        }
    }

    fun setTextSize(size: Float) {
        textView?.textSize = size
    }

    fun setTextColor(color: Int) {
        textView?.setTextColor(color)
    }

    fun setBackgroundRes(resId: Int) {
        setBackgroundResource(resId)
    }

    /**
     * An empty string does nothing. If the current background is a GradientDrawable, only its fill
     * colour changes and the drawable itself is kept. Otherwise the background is replaced by a
     * plain colour.
     */
    fun setBackgroundColor(backgroundColor: String) {
        if (!TextUtils.isEmpty(backgroundColor)) {
            if (background is GradientDrawable) {
                (background as GradientDrawable).setColor(UIUtil.parseColorOrDefault(backgroundColor, UIUtil.getColorById(R.color.color_B89668)))
            } else {
                // The argument is an Int, so this calls View.setBackgroundColor and does not
                // recurse.
                setBackgroundColor(UIUtil.parseColorSafe(backgroundColor))
            }
        }
    }

    /**
     * h sets the icon's height, its width and the image request width, so the icon is always
     * square. The icon is shown only for a non-empty string; a null or empty value hides it.
     */
    fun loadReasonIcon(icon: String?, h: Int) {
        if (!TextUtils.isEmpty(icon)) {
            val cornerIcon = findViewById<KKSimpleDraweeView>(R.id.rec_reason_icon)
            cornerIcon.visibility = VISIBLE

            // With an icon, the text's left margin is set to 0 and any right-hand drawable is
            // removed before the image loads.
            UIUtil.setViewLeftMargin(textView, 0)
            UIUtil.setViewHeight(findViewById(R.id.rec_reason_icon), h)
            UIUtil.setViewWidth(findViewById(R.id.rec_reason_icon), h)
            textView?.setDrawableRight(null)

            KKImageRequestBuilder.newBuilder()
                .setTag(ImageBizTypeUtils.buildImageBizType("rec_label", "icon"))
                .setWidth(h)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(icon)
                .display(findViewById<KKSimpleDraweeView>(R.id.rec_reason_icon))
        } else {
            // Without an icon, the text gets an 8dp right margin and the icon view is removed from
            // layout with GONE, not just made invisible.
            UIUtil.setViewRightMargin(textView, UIUtil.getDimensionPixelSizeById(R.dimen.dimens_8dp))
            findViewById<View>(R.id.rec_reason_icon).visibility = GONE
        }
    }

    companion object {}
}
