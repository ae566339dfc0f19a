/*
 * Base view holder for one pay-type row. The constructor routes clicks on mPayTypeLayout to this
 * holder's onClick, which subclasses implement. bindPayType stores the PayType and then fills the
 * icon, title, optional activity badge and description. It finishes by calling the onPayTypeBound
 * hook so subclasses can add their own views. Views are looked up with findViewById on every bind
 * rather than cached.
 */
package com.cyvetec.pay.tripartie.paytype.adapter

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.kklog.KKLogger
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.KKSingleLineTextView

abstract class BasePayTypesChooseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    /**
     * Only bindPayType sets this, so onClick in a subclass can read it to know which pay type the
     * row shows.
     */
    var payType: PayType? = null
        private set

    init {
        // The item layout must contain mPayTypeLayout, or this lookup returns null and
        // construction fails with a NullPointerException.
        itemView.findViewById<RelativeLayout>(R.id.mPayTypeLayout).setOnClickListener(this)
    }

    fun bindPayType(payType: PayType?) {
        this.payType = payType
        // A null payType is stored but leaves the views showing the previous row's content, and
        // onPayTypeBound is not called.
        if (payType == null) {
            return
        }
        val iconUrl = payType.iconUrl
        // TextUtils.isEmpty is true for both null and "", so either one hides the icon.
        if (!TextUtils.isEmpty(iconUrl)) {
            FrescoImageHelper.create().load(iconUrl).scaleType(KKScaleType.CENTER_CROP).into(itemView.findViewById<KKSimpleDraweeView>(R.id.payTypeIcon))
            itemView.findViewById<KKSimpleDraweeView>(R.id.payTypeIcon).visibility = View.VISIBLE
        } else {
            itemView.findViewById<KKSimpleDraweeView>(R.id.payTypeIcon).visibility = View.GONE
        }

        val title = payType.title
        val payTypeName = itemView.findViewById<TextView>(R.id.payTypeName)
        payTypeName.text = title

        val activityIconUrl = payType.activityIconUrl
        if (!TextUtils.isEmpty(activityIconUrl)) {
            itemView.findViewById<KKSimpleDraweeView>(R.id.payRightIcon).visibility = View.VISIBLE
            // The badge loads asynchronously, and its size is only corrected in the callback once
            // the image's real dimensions are known.
            KKImageRequestBuilder.skipSuffixResolve()
                    .setWidthOption(ImageWidth.QUARTER_SCREEN)
                    .setUriFromString(activityIconUrl)
                    .setScaleType(KKScaleType.FIT_CENTER)
                    .setCallback(object : KKImageLoadCallbackAdapter() {
                        override fun onImageSet(isSuccess: Boolean, imageInfo: KKImageInfo?, information: KKAnimationInformation?) {
                            imageInfo?.let {
                                // A zero height would divide by zero, and a null imageInfo leaves
                                // the size untouched. For example, a 40x20 image gives ratio 2.0,
                                // so with dpToPx(16f) = 48 the badge becomes 96 px wide and 48 px
                                // high.
                                if (it.getHeight() != 0) {
                                    // keep the icon 16dp high and scale its width by the image's aspect ratio
                                    val ratio = it.getWidth() / it.getHeight().toFloat()
                                    KKLogger.getLogger("Pay").logInfo("BasePayTypeChooseAdapter", "width: ${it.getWidth()}, height: ${it.getHeight()}, ratio: $ratio")
                                    (itemView.findViewById<KKSimpleDraweeView>(R.id.payRightIcon)?.layoutParams as? RelativeLayout.LayoutParams)?.width = (ratio * UIUtil.dpToPx(16f)).toInt()
                                    (itemView.findViewById<KKSimpleDraweeView>(R.id.payRightIcon)?.layoutParams as? RelativeLayout.LayoutParams)?.height = UIUtil.dpToPx(16f)
                                    // Changing layoutParams fields in place has no effect until a
                                    // new layout pass is requested.
                                    itemView.findViewById<KKSimpleDraweeView>(R.id.payRightIcon)?.requestLayout()
                                }
                            }
                        }
                    }).display(itemView.findViewById<KKSimpleDraweeView>(R.id.payRightIcon))
        } else {
            itemView.findViewById<KKSimpleDraweeView>(R.id.payRightIcon).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(payType.desc)) {
            itemView.findViewById<KKSingleLineTextView>(R.id.payTypeDesc).visibility = View.VISIBLE
            // The description goes to KKTextSpanBuilder with '#' set as both the split and the
            // filter character and color_FF4F00 as the selected-text color.
            val builder = KKTextSpanBuilder.addPattern(payType.desc)
                    .addSplitCharacter('#')
                    .addFilterChar('#')
                    .setSelectedTextColor(R.color.color_FF4F00)
            builder.applyTo(itemView.findViewById<View>(R.id.payTypeDesc) as KKSingleLineTextView)
        } else {
            itemView.findViewById<KKSingleLineTextView>(R.id.payTypeDesc).visibility = View.GONE
        }
        // The hook runs last, after every view is set, so overrides see the finished row and can
        // change it.
        onPayTypeBound(payType)
    }

    /**
     * No-op by default.
     */
    open fun onPayTypeBound(payType: PayType?) {}
}
