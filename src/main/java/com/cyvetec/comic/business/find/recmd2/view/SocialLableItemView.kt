/*
 * Shows one social label row: a rounded image, a bold title prefixed with "# ", and a description
 * line styled one of two ways depending on the model. The layout is inflated in init, and the
 * delegated child views are read only after that. setData can be called again and again; on each
 * call it sets the description text, size and colour and the spacer height again, so a reused row
 * can switch between the two styles.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.librarybusinesscomicbase.ColorUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.TextUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.bindView
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRoundingParam
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.textColor

/**
 * 社交 lable item
 **/
class SocialLableItemView @JvmOverloads constructor(
context: Context,
attrs: AttributeSet? = null,
defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val itemImage: KKSimpleDraweeView by bindView(R.id.item_image)
    private val itemName: TextView by bindView(R.id.item_lable_name)
    private val itemDes: TextView by bindView(R.id.item_lable_des)
    private val itemLine: View by bindView(R.id.item_line)

    init {
        inflate(context, R.layout.view_item_social_label, this)
        // Fake bold is set on the paint rather than through a typeface, and postInvalidate makes
        // the title redraw with it.
        itemName.paint.isFakeBoldText = true
        itemName.postInvalidate()
    }

    /**
     * A null model is accepted: every read uses a safe call, so the else branch runs and the row
     * is filled from fallback values.
     */
    fun setData(model: CardViewModel?) {
        val roundingParams = KKRoundingParam.ofRadius(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_6dp).toFloat())
            .setBorder(UIUtil.getColorById(R.color.color_EEEEEE), 1.0F)
        KKImageRequestBuilder.create()
            .setRoundingParam(roundingParams)
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setUriFromString(model?.image ?: "")
            .display(itemImage)
        itemName.text = "# ${TextUtil.emptyIfNull(model?.title)}"

        // With a label-detail subtitle, the description is 10sp on bg_subtitle, uses that
        // subtitle's font colour, and sits above a 6dp spacer. Otherwise it is the plain subtitle
        // at 14sp in grey, with a 2dp spacer.
        if (model?.labelDetail?.subTitle != null) {
            itemDes.text = TextUtil.emptyIfNull(model?.labelDetail?.subTitle?.text)
            itemDes.textSize = 10F
            model?.labelDetail?.subTitle?.apply {
                itemDes.backgroundResource = R.drawable.bg_subtitle
                itemDes.textColor = ColorUtils.parseColorDefault(fontColor)
            }
            // New layout params are set on each call, so the spacer height follows the current
            // model instead of keeping the last one.
            itemLine.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 6.dp)
        } else {
            itemLine.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 2.dp)
            itemDes.setTextSize(14F)
            itemDes.text = TextUtil.emptyIfNull(model?.subTitle)
            itemDes.textColor = ResourcesUtils.getColor(R.color.color_FF999999)
        }
    }
}
