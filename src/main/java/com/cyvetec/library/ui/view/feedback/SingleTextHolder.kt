/*
 * Holder for a feedback item whose inflated root view is stored, as a FeedbackSingleTextItemView,
 * in the inherited mSingleTextItemView field.
 */
package com.cyvetec.library.ui.view.feedback

import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.holder.ViewHolderUtils

internal class SingleTextHolder(
        itemView: View) : BaseTextHolder(itemView) {

    init {
        // Throws ClassCastException if the layout's root is another view type.
        mSingleTextItemView = itemView as FeedbackSingleTextItemView
    }

    companion object {
        fun create(parent: ViewGroup): SingleTextHolder {
            val createItemView = ViewHolderUtils.inflate(parent, R.layout.holder_feedback_single_text_item)
            return SingleTextHolder(createItemView)
        }
    }
}
