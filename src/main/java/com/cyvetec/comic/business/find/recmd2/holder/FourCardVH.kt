/*
 * Four-card layout of VariableNumCardVH that keeps placeholders, puts no cover below the text and
 * uses a fixed aspect ratio of 1.8636364; everything else comes from the base class.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.library.client.homefind.R

class FourCardVH(container: IKCardContainer, context: Context, itemView: View) :
    VariableNumCardVH(container, context, itemView) {
    companion object {
        var layoutId: Int = R.layout.listitem_find2_four_card
    }

    override fun keepsPlaceholder(): Boolean {
        return true
    }

    override fun showCoverBelowText(): Boolean {
        return false
    }

    override fun getAspectRatio(): Float {
        return 1.8636364f
    }
}
