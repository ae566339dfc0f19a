/*
 * Shows two tappable entrances, each an icon with a title, filled from the first two entries of
 * the group's banner list. Views are looked up once at construction into three parallel lists, and
 * the list index ties each slot to its banner and to the index reported on a tap. Each refresh
 * rebinds icons, click listeners and titles from the current card data.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.ui.KKTextView

class TwoSecondEntranceVH(
    container: IKCardContainer,
    context: Context,
    itemView: View
) : ICardVH(container, context, itemView) {

    /**
     * The three lists are parallel: index 0 holds the views with the category ids and index 1
     * those with the rank ids.
     */
    private val groupViews = mutableListOf<ViewGroup>()
    private val iconViews = mutableListOf<KKSimpleDraweeView>()
    private val textViews = mutableListOf<TextView>()

    /**
     * This must stay below the list declarations, because Kotlin runs initializers in declaration
     * order and bindViews fills those lists.
     */
    init {
        bindViews()
    }

    companion object {
        @JvmStatic
        val layoutId = R.layout.layout_second_free_entrance_vh
    }

    private fun bindViews() {
        groupViews.add(itemView.findViewById<LinearLayout>(R.id.free_category_entrance_group))
        groupViews.add(itemView.findViewById<LinearLayout>(R.id.free_rank_entrance_group))
        iconViews.add(itemView.findViewById<KKSimpleDraweeView>(R.id.free_category_entrance_icon))
        iconViews.add(itemView.findViewById<KKSimpleDraweeView>(R.id.free_rank_entrance_icon))
        textViews.add(itemView.findViewById<KKTextView>(R.id.free_category_entrance_text))
        textViews.add(itemView.findViewById<KKTextView>(R.id.free_rank_entrance_text))
    }

    override fun refresh() {
        bindIcons()
        setClickListener()
        bindTexts()
    }

    private fun setClickListener() {
        groupViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                // cardData is read when the tap happens, so the group bound most recently is
                // reported along with the slot index; nothing happens if findPresent is null.
                container.findPresent?.performSecondEntranceClk(
                    context,
                    cardData.groupViewModel,
                    getModuleType(),
                    index
                )
                LogUtil.log("TwoSecondEntranceVH", "ModuleTrackType = ${getModuleType()}")
            }
        }
    }

    private fun bindIcons() {
        iconViews.forEachIndexed { index, view ->
            val icon = cardData.groupViewModel.bannerList?.getOrNull(index)?.image
            KKImageRequestBuilder.newBuilder().setUriFromString(icon).setWidth(24.dp()).display(view)
        }
    }

    private fun bindTexts() {
        textViews.forEachIndexed { index, view ->
            val text = cardData.groupViewModel.bannerList?.getOrNull(index)?.title
            view.text = text
        }
    }
}
