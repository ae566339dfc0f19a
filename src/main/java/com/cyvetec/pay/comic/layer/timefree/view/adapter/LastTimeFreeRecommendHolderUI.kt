/*
 * Builds the footer cell in code as a fixed-size tinted box with one small grey text view centered
 * in it. createView must run before setRecommendTitle, because createView is what assigns the
 * lateinit recommendTitle.
 */
package com.cyvetec.pay.comic.layer.timefree.view.adapter

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.getResColor
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.leftPadding
import org.jetbrains.kuaikan.anko.rightPadding
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout

class LastTimeFreeRecommendHolderUI : AnkoComponent<ViewGroup> {


    lateinit var recommendTitle: TextView

    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui) {
        constraintLayout {
            // Width and height are fixed in dip, so a long title is cut off instead of growing the
            // cell.
            val params = ConstraintLayout.LayoutParams(
                dip(55),
                dip(65)
            )
            params.leftMargin = dip(10)
            params.rightMargin = dip(20)
            // Called after the margins are set and before the params are assigned to the layout.
            params.validate()
            layoutParams = params

            backgroundColorResource = R.color.color_F7F9FA

            recommendTitle = textView {
                textSize = 10f
                // Shows up to four lines, then cuts the text with an ellipsis at the end.
                maxLines = 4

                leftPadding = dip(5)
                rightPadding = dip(5)
                ellipsize = TextUtils.TruncateAt.END

                textColor = getResColor(R.color.color_cccccc)

            }.lparams {
                // Constraining the text to all four parent edges centers it inside the box.
                bottomToBottom = PARENT_ID
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }
        }
    }


    fun setRecommendTitle(recommendTitle: String?) {
        // A null title clears the text rather than keeping the previous value.
        this.recommendTitle.text = recommendTitle
    }

}
