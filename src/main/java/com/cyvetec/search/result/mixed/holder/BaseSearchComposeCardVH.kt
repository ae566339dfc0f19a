/*
 * Base view holder for compose cards that styles the item container from the card data. The
 * background colour comes from the card only when the card is wrapped by an IP topic. Padding is
 * chosen from the card's grid location, with extra bottom padding on the last row of a wrapped
 * group.
 */
package com.cyvetec.search.result.mixed.holder

import android.graphics.Color
import android.view.ViewGroup
import com.cyvetec.comic.rest.model.API.search.ComposeCardLocation
import com.cyvetec.comic.rest.model.API.search.SearchIPCardBean
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil

abstract class BaseSearchComposeCardVH(parent: ViewGroup, layoutId: Int) : BaseSearchHolder<SearchIPCardBean>(parent, layoutId),
        ISearchComposeCardVH {

    override fun bindCard(composeCard: SearchIPCardBean) {
        // White unless the card is wrapped by an IP topic and carries a non-empty backgroundColor.
        // Otherwise the colour string is parsed with white given as the default.
        itemView.setBackgroundColor(if (!composeCard.isWrapByIpTopic || composeCard.backgroundColor.isNullOrEmpty()) {
            Color.WHITE
        } else {
            UIUtil.parseColorOrDefault(composeCard.backgroundColor, Color.WHITE)
        })

        val vPadding = ResourcesUtils.dp2px(4f)
        val vPaddingM = ResourcesUtils.dp2px(8f)
        val vPaddingL = ResourcesUtils.dp2px(12f)
        // Wrapped cards get 16dp of bottom padding on the locations whose names end in LAST or
        // start with DOUBLE_BOTTOM; unwrapped cards get 0.
        val bottomPad = if (composeCard.isWrapByIpTopic) {
            ResourcesUtils.dp2px(16f)
        } else 0

        // 按卡片所在位置设置内边距
        when (composeCard.cardLocation) {
            // Left-column cells get no right padding and right-column cells get 8dp on the left,
            // which leaves an 8dp gap between columns and 12dp at both outer edges. For example,
            // DOUBLE_COLUMN_TOP_RIGHT_LAST on a wrapped card gives left 8dp, top 4dp, right 12dp,
            // bottom 16dp; unwrapped, the bottom is 0.
            ComposeCardLocation.DOUBLE_COLUMN_TOP_LEFT -> itemView.setPadding(vPaddingL, vPadding, 0, 0)
            ComposeCardLocation.DOUBLE_COLUMN_TOP_RIGHT -> itemView.setPadding(vPaddingM, vPadding, vPaddingL, 0)

            ComposeCardLocation.SINGLE_COLUMN_TOP_LAST -> itemView.setPadding(vPaddingL, vPadding, vPaddingL, bottomPad)
            ComposeCardLocation.SINGLE_COLUMN_TOP -> itemView.setPadding(vPaddingL, vPadding, vPaddingL, 0)
            ComposeCardLocation.DOUBLE_COLUMN_TOP_LEFT_LAST -> itemView.setPadding(vPaddingL, vPadding, 0, bottomPad)
            ComposeCardLocation.DOUBLE_COLUMN_TOP_RIGHT_LAST -> itemView.setPadding(vPaddingM, vPadding, vPaddingL, bottomPad)
            // Cells below the top row use 8dp of top padding instead of 4dp.
            ComposeCardLocation.DOUBLE_COLUMN_LEFT -> itemView.setPadding(vPaddingL, vPaddingM, 0, 0)
            ComposeCardLocation.DOUBLE_COLUMN_RIGHT -> itemView.setPadding(vPaddingM, vPaddingM, vPaddingL, 0)
            ComposeCardLocation.DOUBLE_BOTTOM_COLUMN_LEFT -> itemView.setPadding(vPaddingL, vPaddingM, 0, bottomPad)
            ComposeCardLocation.DOUBLE_BOTTOM_COLUMN_RIGHT -> itemView.setPadding(vPaddingM, vPaddingM, vPaddingL, bottomPad)
            else -> {
            }
        }
    }
}
