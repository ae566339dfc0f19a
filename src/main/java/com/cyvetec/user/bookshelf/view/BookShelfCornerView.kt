/*
 * Cover overlay with four corner badges, each a CornerView child from view_card_cover_corner that
 * the bindView delegates look up. hideCorners hides all four. bindCorner picks one corner by a
 * numeric code and hands it the badge text, tags, colours and size. A null code or one outside 1–4
 * has no matching view, so that call changes nothing.
 */
package com.cyvetec.user.bookshelf.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.base.utils.bindView
import com.cyvetec.library.ui.view.BaseFrameLayout

/**
 * 书架卡片封面角标View
 */
class BookShelfCornerView : BaseFrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // 左上角封面View
    private val leftTopView by bindView<CornerView>(R.id.left_top)

    // 左下角封面View
    private val leftBottomView by bindView<CornerView>(R.id.left_bottom)

    // 右上角封面View
    private val rightTopView by bindView<CornerView>(R.id.right_top)

    // 右下角封面View
    private val rightBottomView by bindView<CornerView>(R.id.right_bottom)

    companion object {}

    /**
     * Layout whose ids left_top, left_bottom, right_top and right_bottom supply the four corner
     * views.
     */
    override fun layoutId(): Int {
        return R.layout.view_card_cover_corner
    }

    override fun setAttrs(attrs: AttributeSet?) {

    }

    override fun findViews() {

    }

    /**
     * 隐藏角标
     */
    fun hideCorners() {
        rightBottomView.isVisible = false
        rightTopView.isVisible = false
        leftBottomView.isVisible = false
        leftTopView.isVisible = false
    }

    /**
     * 绑定角标
     */
    fun bindCorner(
        position: Int?,
        text: String?,
        tags: List<String>?,
        titleColor: String?,
        bgColor: String?,
        width: Int,
        height: Int
    ) {
        val cornerView = getCornerView(position)
        // This method's own lines only hide the corner; showing it is left to bind.
        cornerView?.isVisible = false
        cornerView?.bind(text, tags, titleColor, bgColor, width, height)
    }

    // 1: 右上, 2: 右下, 3: 左上, 4: 左下
    private fun getCornerView(position: Int?): CornerView? {
        // Maps the codes listed above; for example, 3 selects the top-left view.
        return when (position) {
            1 -> rightTopView
            2 -> rightBottomView
            3 -> leftTopView
            4 -> leftBottomView
            else -> null
        }
    }
}
