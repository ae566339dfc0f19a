/*
 * Builds one row of a comic purchase record list in code: a small dot at the left, a thin vertical
 * divider running the row's full height beside it, and a single-line title that ends in an
 * ellipsis when too long. createView must run before bindModel, because bindModel writes into the
 * title view that createView assigns. A null model leaves the row's earlier text in place.
 */
package com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.fragment

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.hexColor
import com.cyvetec.library.businessbase.util.resColor
import com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.model.RechargeKKBRecordComicModel

import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColor
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.view
import org.jetbrains.kuaikan.anko.wrapContent
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout

class RecordComicItemViewHolderUI : AnkoComponent<ViewGroup> {
    // Id of the dot image; the title is anchored to its right side
    private val imageId = 1;
    /**
     * Both views are assigned only inside createView; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title: TextView;
    lateinit var divider: View

    override fun createView(ui: AnkoContext<ViewGroup>): View =
        with(ui) {
            constraintLayout {
                // Row height is fixed at 36dp, and every child is centered vertically within it.
                lparams(width = wrapContent, height = dip(36))
                imageView(R.drawable.view_present_item_circle) {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    id = imageId
                }.lparams(width = dip(4.5F), height = dip(4.5F)) {
                    // 0 is ConstraintLayout's parent id, so the dot is centered vertically and
                    // pinned 20dp from the row's left edge.
                    topToTop = 0
                    leftToLeft = 0
                    bottomToBottom = 0
                    leftMargin = dip(20)
                }

                divider = view {
                    backgroundColor = hexColor("#FFEEEEEE")
                }.lparams(dip(0.5F), 0) {
                    leftToLeft = 0
                    topToTop = 0
                    bottomToBottom = 0
                    leftMargin = dip(21.5F)
                }
                title = textView {
                    textSize = 16f
                    textColor = resColor(R.color.color_G0)
                    setSingleLine(true)
                    // Long titles stop at 210dp and are cut with a trailing ellipsis.
                    maxWidth = dip(210)
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(width = dip(0), height = wrapContent) {
                    bottomToBottom = 0
                    topToTop = 0
                    // The title attaches to the dot through imageId, so the dot's id must stay set
                    // for this constraint to resolve.
                    leftToRight = imageId
                    leftMargin = dip(30)
                }
            }
        }

    fun bindModel(model: RechargeKKBRecordComicModel?) {
        // A null model is ignored, so the row keeps whatever title it showed before.
        if (model == null) {
            return
        }
        title.text = model.title
    }
}
