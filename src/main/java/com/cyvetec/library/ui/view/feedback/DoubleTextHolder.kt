/*
 * Holder for a row with a title, which BaseTextHolder binds, and a separate subtitle TextView;
 * create inflates holder_feedback_double_text_item for it.
 */
package com.cyvetec.library.ui.view.feedback

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.holder.ViewHolderUtils

class DoubleTextHolder(itemView: View) : BaseTextHolder(itemView) {

    val mSubTitleView: TextView
    init {
        // Assigning this here lets BaseTextHolder.refresh bind the row instead of returning early.
        mSingleTextItemView = itemView.findViewById(R.id.single_text_item_view)
        mSubTitleView = itemView.findViewById(R.id.subtitle)
    }

    override fun refresh(data: FeedbackAdapter.FeedbackItemData<out IMenuItem>?) {
        super.refresh(data)
        // Null data or a null subtitle shows an empty string, so a reused row does not keep an old
        // subtitle.
        mSubTitleView.text = (data?.data?.getSubtitle() ?: "")
    }

    companion object {

        fun create(parent: ViewGroup): DoubleTextHolder {
            return DoubleTextHolder(
                ViewHolderUtils.inflate(
                    parent,
                    R.layout.holder_feedback_double_text_item
                )
            )
        }
    }
}
