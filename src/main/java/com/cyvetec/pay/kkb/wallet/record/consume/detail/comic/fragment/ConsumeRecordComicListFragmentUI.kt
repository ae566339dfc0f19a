/*
 * Builds a fixed 270 by 330 dp popup card in code with Anko. It stacks a stretched background
 * image, a title, a one-line description, a 150 dp record list, a shadow over the list's bottom
 * edge and a close button below the card. The small integer ids let sibling views refer to each
 * other in constraints. createView also creates the RecordComicAdapter, which the fragment reads
 * through adapter. bindConsumeInfo fills the two text views and so must run after createView has
 * assigned them.
 */
package com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.fragment

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.ConsumeInfo
import com.cyvetec.library.businessbase.util.getCompatColor

import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageResource
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView
import org.jetbrains.kuaikan.anko.sdk15.listeners.onClick
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView

class ConsumeRecordComicListFragmentUI : AnkoComponent<Any> {
    /**
     * Stays null until createView runs, and only this class can replace it.
     */
    var adapter: RecordComicAdapter? = null
        private set
    /**
     * These ids are assigned by hand and are only referenced inside this layout: titleId anchors
     * the description, descId anchors the list, recyclerId anchors the shadow, and backgroundId
     * anchors the list, shadow and close button.
     */
    private val titleId = 1
    private val descId = 2
    private val recyclerId = 3
    private val backgroundId = 4
    /**
     * Assigned in createView, so bindConsumeInfo must not run before it.
     */
    lateinit var topicTitle: TextView
    lateinit var buyDesc: TextView

    override fun createView(ui: AnkoContext<Any>): View = with(ui) {
        constraintLayout {
            imageView {
                imageResource = R.drawable.bg_present_coin_detail
                id = backgroundId
                // FIT_XY stretches the drawable to exactly 270 by 330 dp, ignoring its aspect
                // ratio.
                scaleType = ImageView.ScaleType.FIT_XY

            }.lparams(dip(270), dip(330)) {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID

            }

            // Gives the root the same 270 by 330 dp size as the background image.
            layoutParams = ConstraintLayout.LayoutParams(dip(270), dip(330))

            topicTitle = textView {
                id = titleId
                textSize = 20f
                includeFontPadding = false
                singleLine = true
                maxLines = 1
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.END
                textColor = getCompatColor(R.color.color_FF751A)
            }.lparams(dip(0), ViewGroup.LayoutParams.WRAP_CONTENT) {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = dip(30)
                leftMargin = dip(16)
                rightMargin = dip(16)
            }

            buyDesc = textView {
                id = descId
                textSize = 12f
                includeFontPadding = false
                singleLine = true
                ellipsize = TextUtils.TruncateAt.END
                textColor = getCompatColor(R.color.color_FF751A)
            }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = titleId
                leftMargin = dip(16)
                rightMargin = dip(16)
            }

            recyclerView {
                id = recyclerId
                // Inside this block, a bare adapter means the RecyclerView's own property, so the
                // qualified this is needed to store it in the component field first.
                this@ConsumeRecordComicListFragmentUI.adapter = RecordComicAdapter()
                adapter = this@ConsumeRecordComicListFragmentUI.adapter
                layoutManager = LinearLayoutManager(context)

            }.lparams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, dip(150)) {
                leftToLeft = backgroundId
                rightToRight = backgroundId
                topToBottom = descId
                topMargin = dip(33)
            }

            imageView {
                imageResource = R.drawable.shawdow_record_kkb


            }.lparams(matchParent, ViewGroup.LayoutParams.WRAP_CONTENT) {
                leftToLeft = backgroundId
                rightToRight = backgroundId
                bottomToBottom = recyclerId
            }

            imageView {
                imageResource = R.drawable.ic_close_popup
                scaleType = ImageView.ScaleType.CENTER_CROP
                // The cast only holds when createView was given a ConsumeRecordComicListFragment
                // as owner; any other owner throws ClassCastException on click.
                onClick { (ui.owner as ConsumeRecordComicListFragment).dismiss() }
            }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = backgroundId
                topMargin = dip(33)
            }
        }
    }

    fun bindConsumeInfo(consumeInfo: ConsumeInfo?) {
        // A null argument leaves the text views unchanged, while a null consumeProduct sets the
        // title to null.
        consumeInfo ?: return
        topicTitle.text = consumeInfo.consumeProduct?.productTitle
        buyDesc.text = consumeInfo.orderDesc
    }
}
