/*
 * Holder that inflates the empty_holder layout for String items, with an empty release.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder

class EmptyViewHolder(parent: ViewGroup) : BaseViewHolder<String>(parent, R.layout.empty_holder) {
    override fun release() {
    }
}
