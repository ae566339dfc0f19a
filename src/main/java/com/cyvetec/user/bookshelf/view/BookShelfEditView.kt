/*
 * Selection overlay on one bookshelf item in edit mode. bind stores the item id, its position and
 * the shared provider. It then reflects whether the id is in provider.selectedIds, and shows the
 * view only while provider.isEditable is true. A tap toggles the id in that shared list and posts
 * ACTION_EDIT_BOOKSHELF through the provider's event processor. bind must come before any tap:
 * with a null provider, taps change only the icon.
 */
package com.cyvetec.user.bookshelf.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.user.bookshelf.api.IBookShelfServiceManager
import com.cyvetec.user.bookshelf.event.BookShelfEvent
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

/**
 * 书架编辑状态下的选择View
 */
class BookShelfEditView : FrameLayout {

    private lateinit var mView: View
    private lateinit var mCardView: CardView
    private lateinit var mIVItemSelect: ImageView

    private var provider: BookShelfProvider? = null
    /**
     * itemId stays 0 and position stays -1 until bind.
     */
    private var itemId: Long = 0
    private var position: Int = -1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        mView = inflate(context, R.layout.book_shelf_edit_view, this)
        mCardView = mView.findViewById(R.id.mCardView)
        mIVItemSelect = mView.findViewById(R.id.mIVItemSelect)
        mView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When TeenageAspect.isClickAllowed returns true, the handler returns here, before
                // tracking and toggling.
                if (TeenageAspect.isClickAllowed(v)) {
                    return
                }
                TrackAspect.onViewClickBefore(v)
                // Toggles the selection and posts the edit event.
                applySelected(!isItemSelected(), true)

                // This is checked after the toggle, so exposure is tracked only when the item has
                // just become selected.
                if (IBookShelfServiceManager.isBuildConfigEnabled() && isItemSelected()) {
                    IBookShelfServiceManager.getIBookShelfAbroadTrackService()?.apply {
                        trackExposureWithId(
                            mView, provider?.sortIndex.toString(), itemId, position
                        )
                    }
                }
                TrackAspect.onViewClickAfter(v)
            }
        })
    }

    /**
     * Writes into the existing layoutParams, so the view needs params already attached, for
     * example from a parent's inflation.
     */
    fun setSize(width: Int, height: Int): BookShelfEditView {
        layoutParams.width = width
        layoutParams.height = height
        return this
    }

    fun setCornerRadius(radius: Float): BookShelfEditView {
        mCardView.radius = radius
        return this
    }

    fun bind(id: Long, position: Int, provider: BookShelfProvider?): BookShelfEditView {
        this.provider = provider
        this.itemId = id
        this.position = position
        // Passing false restores the state without posting an event, so binding during scrolling
        // sends no edit messages.
        applySelected(isItemSelected(), false)
        setVisible(isEditable())
        return this
    }

    private fun applySelected(selected: Boolean, isNeedMessage: Boolean) {
        mIVItemSelect.isSelected = selected
        if (selected) {
            // selectedIds is a List, so this check keeps an id from being added twice.
            if (!isItemSelected()) {
                selectItem()
            }
        } else {
            // remove drops only the first occurrence; the guard above keeps there from being more
            // than one.
            deselectItem()
        }
        if (isNeedMessage) {
            provider?.eventProcessor?.postAction(BookShelfEvent.ACTION_EDIT_BOOKSHELF, null)
        }
    }

    private fun selectItem() {
        provider?.selectedIds?.add(itemId)
    }

    private fun deselectItem() {
        provider?.selectedIds?.remove(itemId)
    }

    private fun isEditable(): Boolean {
        // A null provider counts as not editable, so the view stays GONE.
        return provider?.isEditable ?: false
    }

    private fun isItemSelected(): Boolean {
        return provider?.selectedIds?.contains(itemId) ?: false
    }

    private fun setVisible(visible: Boolean) {
        visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

}
