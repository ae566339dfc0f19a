/*
 * Shows a rounded "more" tile with a formatted comic count, sized at a third of the screen width
 * minus 40dp, with a height derived from that width. The layout is inflated by the base class;
 * findViews then caches the count label that setComicNum writes to.
 */
package com.cyvetec.search.view.widget

import android.content.Context
import android.util.AttributeSet
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.BaseRelativeLayout

class SearchVerticalComicMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRelativeLayout(context, attrs, defStyleAttr) {

    private var comicNumView: KKTextView? = null

    companion object {
        /**
         * Computed once, from the display width at the time the companion is first used; e.g.
         * 1080px wide with dp2px(40) = 120 gives (1080 - 120) / 3 = 320.
         */
        val itemWidth =
            (Global.getContext().resources.displayMetrics.widthPixels - dp2px(40)) / 3
        /**
         * Continuing the example, 320 * 1.3303572 = 425.7, truncated by toInt() to 425.
         */
        val itemHeight = (itemWidth * 1.3303572f).toInt()
    }

    override fun layoutId(): Int {
        return R.layout.search_vertical_comic_more_view
    }

    override fun findViews() {
        comicNumView = findViewById(R.id.search_comic_more_comic_num)
    }

    override fun setAttrs(attrs: AttributeSet?) {
        background = UIUtil.getDrawableById(R.drawable.bg_rounded_f7f9fa_4dp)
        // post defers the resize to a later main-thread message, so the fixed size is applied
        // after the view has been attached and given layout params.
        post {
            UIUtil.setViewSize(this, itemWidth, itemHeight)
        }
    }

    /**
     * Does nothing if findViews has not yet set comicNumView.
     */
    fun setComicNum(num: Int) {
        comicNumView?.text =
            UIUtil.getFormattedString(R.string.search_vertical_comic_more_num, num)
    }
}
