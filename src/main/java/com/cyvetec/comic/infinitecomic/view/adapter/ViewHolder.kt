/*
 * Binds one DerivativeItem into a RecyclerView row: a 40dp square image loaded from the item's
 * URL, and a tag-plus-title text whose tag comes from the item's type. The row click is installed
 * again on each bind. It first runs the item's navigation action and then notifies the optional
 * listener. When clickListener is null, only navigation happens.
 */
package com.cyvetec.comic.infinitecomic.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.rest.model.API.DerivativeItem
import com.cyvetec.comic.ui.listener.OnRecyclerViewItemClickListener
import com.cyvetec.comic.ui.view.LineTagTextView
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.teenager.TeenageAspect

class ViewHolder(val view: View, val clickListener: OnRecyclerViewItemClickListener<DerivativeItem>?) :
    RecyclerView.ViewHolder(view) {

    val img by bindView<KKSimpleDraweeView>(R.id.img)
    private val tagTextView by bindView<LineTagTextView>(R.id.tag_text_view)

    /**
     * Called for each bound item. Setting a new click listener replaces the one from the previous
     * item, so the lambda always acts on the item bound last.
     */
    fun bind(derivativeItem: DerivativeItem) {
        view.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            // With no clickAction the tap does nothing at all, and the listener callback is
            // skipped as well.
            if (derivativeItem.clickAction == null) return@setOnClickListener
            NavActionHandler.Builder(
                view.context,
                derivativeItem.clickAction as INavAction
            )
                .execute()
            // The listener is told only after navigation has been started, and only for items that
            // carry an action.
            clickListener?.onItemClick(derivativeItem)
        }


        //加载图片
        KKImageRequestBuilder.Companion.skipSuffixResolve()
            .setTag(ImageBizTypeUtils.buildImageBizType("comic_detail"))
            .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_40dp))
            .setHeight(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_40dp))
            .setPlaceholderResId(R.drawable.ic_common_placeholder_96)
            .setUriFromString(derivativeItem.imageUrl)
            .display(img)

        //根据不同的类型展示不用的tag
        val tag = when (derivativeItem.type) {
            // Types 1 to 4 each map to a fixed label. Any other value, such as 0 or 7, gets a
            // two-space string instead.
            1 -> "小说"
            2 -> "卡片"
            3 -> "周边"
            4 -> "游戏"
            else -> "  "
        }
        tagTextView.setTextMaxLine(2)
        tagTextView.setTagCornerStyle(
            UIUtil.getColorById(R.color.color_EAEEF0),
            UIUtil.getColorById(R.color.color_transparent),
            1.dp,
            1.dp.toFloat()
        )
        tagTextView.setTagAndDesc(tag, derivativeItem.title)

    }
}
