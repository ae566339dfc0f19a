/*
 * Renders one week in a row of discount weeks and marks it by comparing the holder's
 * adapterPosition with data.week. The item whose position equals week gets a rounded, partly
 * transparent white background. Its two neighbours show one arrow each, on the side that faces it,
 * and every other item shows none. bindData sets the background and texts first, then calls
 * updateIconVisibility, and both read the same adapterPosition.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import com.cyvetec.client.library.pay.R2
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.model.VipDiscountWeekModel

class MemberCenterVipDiscountWeekVH protected constructor() : BaseViewHolder<VipDiscountWeekModel>(null, 0) {

    /**
     * Built lazily, so it is created only when this holder first binds the current week, and then
     * reused on later binds. The corner radius is 4 dp turned into pixels, so it is 12 px at
     * density 3.
     */
    private val discountWeekLayoutBackground: GradientDrawable by lazy {
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.parseColor("#4dFFFFFF"))
            cornerRadius = 4f * itemView.resources.displayMetrics.density
        }
    }

    override fun bindData() {
        // The list position is compared directly with week, so week must be a position in this
        // list. With week 2, position 2 is the current item.
        val isCurrent = adapterPosition == data.week

        // Non-current items set the background to null, which clears a highlight left on a
        // recycled holder.
        discountWeekLayout.background = if (isCurrent) {
            discountWeekLayoutBackground
        } else null

        title.text = data.title
        subTitle.text = data.subTitle

        updateIconVisibility()
    }

    // Only the items right next to the current week show an arrow, on the side facing it.
    private fun updateIconVisibility() {
        val currentPosition = adapterPosition
        if (currentPosition == data.week) {
            leftIcon.visibility = View.GONE
            rightIcon.visibility = View.GONE
        } else if (currentPosition == data.week + 1) {
            leftIcon.visibility = View.VISIBLE
            rightIcon.visibility = View.GONE
        } else if (currentPosition == data.week - 1) {
            leftIcon.visibility = View.GONE
            rightIcon.visibility = View.VISIBLE
        } else {
            leftIcon.visibility = View.GONE
            rightIcon.visibility = View.GONE
        }
    }

    @BindView(R2.id.discountWeekLayout)
    lateinit var discountWeekLayout: ConstraintLayout

    @BindView(R2.id.leftIcon)
    lateinit var leftIcon: ImageView

    @BindView(R2.id.rightIcon)
    lateinit var rightIcon: ImageView

    @BindView(R2.id.title)
    lateinit var title: KKTextView

    @BindView(R2.id.subTitle)
    lateinit var subTitle: KKTextView

    companion object {}
}
