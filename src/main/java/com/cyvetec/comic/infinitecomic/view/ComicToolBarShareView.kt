/*
 * Shows the share icon of the comic toolbar from view_comic_detail_share and lets callers show or
 * hide its red dot. findViews stores the dot view once, and setRedDotVisible changes only that
 * view.
 */
package com.cyvetec.comic.infinitecomic.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.library.ui.view.BaseRelativeLayout
import com.cyvetec.library.ui.view.KKRedDotView

class ComicToolBarShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseRelativeLayout(context, attrs, defStyle) {

    override fun layoutId(): Int {
        return R.layout.view_comic_detail_share
    }

    private var redDotView: KKRedDotView? = null

    override fun findViews() {
        redDotView = findViewById(R.id.icon_share_award)
    }

    override fun setAttrs(attrs: AttributeSet?) {

    }

    fun setRedDotVisible(visible: Boolean) {
        // If the layout has no icon_share_award, findViewById gives null and this call does
        // nothing.
        redDotView?.isVisible = visible
    }
}
