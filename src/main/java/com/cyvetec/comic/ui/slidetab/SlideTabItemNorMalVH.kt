/*
 * Text tab row that shows a String title and an indicator bar, sized from the bound
 * SlideTabStyleData. Each bind stores the title and sets the row width or padding. It then applies
 * the selected or normal text size, weight and color. The indicator is shown only on the selected
 * row.
 */
package com.cyvetec.comic.ui.slidetab

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.biz.ui.R
import com.cyvetec.library.libraryrecycler.ext.bindView

class SlideTabItemNorMalVH(v: View) : SlideTabBaseItemVH(v) {
    private val titleView: TextView by bindView<TextView>(R.id.vTitle)
    private val indicatorView: View by bindView<View>(R.id.vIndicator)
    private var title: String? = null

    init {
        // The listener is looked up at click time, so the one the adapter sets during bind is
        // used.
        itemView.setOnClickListener {
            getClickListener()?.onTabClick(adapterPosition)
        }
    }

    override fun bindData(item: Any, selected: Boolean) {
        if (item is String) {
            title = item
        }
        updateLayout()
        updateTextStyle(selected)
    }

    private fun updateLayout() {
        // Wrap-content wins over a positive fixed width. With neither, only horizontal padding is
        // set and the width stays as laid out.
        when {
            getStyleData().isWrapContent() ->
                applyWrapContentWidth()
            getStyleData().getFixedWidth() > 0 ->
                applyFixedWidth()
            else ->
                applyFixedPadding()
        }
    }

    private fun applyFixedPadding() {
        val padding = getStyleData().getHorizontalPadding()
        itemView.setPaddingRelative(padding, 0, padding, 0)
    }

    private fun applyFixedWidth() {
        val layoutParam = itemView.layoutParams
        layoutParam.width = getStyleData().getFixedWidth()
        itemView.layoutParams = layoutParam
    }

    private fun applyWrapContentWidth() {
        val layoutParam = itemView.layoutParams
        // The width counts one selected-size glyph per character. With padding 10, text size 32
        // and a three-character title, the width is 10*2 + 3*32 = 116 px.
        layoutParam.width = getStyleData().getHorizontalPadding() * 2 + ((title?.length ?: 0) * getStyleData().getSelectedTextSize()).toInt()
        itemView.layoutParams = layoutParam
    }

    private fun updateTextStyle(selected: Boolean) {
        val titleView = titleView
        titleView.text = title ?: ""

        // The rounded indicator background is reapplied on every bind while the indicator is
        // enabled.
        val indicatorVisibility = if (getStyleData().isIndicatorVisible()) {
            UIUtil.setRoundedBackground(
                indicatorView,
                getStyleData().getIndicatorColor(),
                3.dp().toFloat()
            )
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        if (selected) {
            // Sizes are set in pixels, so style values must already be converted.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getStyleData().getSelectedTextSize())
            titleView.paint.isFakeBoldText = true
            titleView.setTextColor(getStyleData().getSelectedTextColor())
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getStyleData().getNormalTextSize())
            titleView.paint.isFakeBoldText = false
            titleView.setTextColor(getStyleData().getNormalTextColor())
        }
        // An enabled indicator still stays hidden on unselected rows.
        indicatorView.visibility = if (selected) indicatorVisibility else View.INVISIBLE
    }

    companion object {
        private var layoutRes: Int = R.layout.listitem_slide_tab_normal
        fun create(parent: ViewGroup): SlideTabItemNorMalVH {
            val itemView = UIUtil.inflateLayout(parent, layoutRes)
            return SlideTabItemNorMalVH(itemView)
        }
    }
}
