/*
 * Gives VariableNumCardVH the three-card layout and fixed settings through its overrides: a
 * constant aspect ratio, a kept placeholder and the cover shown below the text.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.library.client.homefind.R

class ThreeCardVH(container: IKCardContainer, context: Context, itemView: View) : VariableNumCardVH(container, context, itemView) {

    companion object {
        val layoutResId: Int = R.layout.listitem_find2_three_card
    }

    override fun getAspectRatio(): Float {
        return 0.7548387f
    }

    override fun keepsPlaceholder() = true

    override fun showCoverBelowText() = true

}
