/*
 * Holder whose refresh does nothing: it only inflates listitem_find2_empty and binds no data.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View

import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.library.client.homefind.R

class EmptyCardVH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView) {
    override fun refresh() {
    }

    companion object {

        var layoutResId: Int = R.layout.listitem_find2_empty
            private set
    }
}
