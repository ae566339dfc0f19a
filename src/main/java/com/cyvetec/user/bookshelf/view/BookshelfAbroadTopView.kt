/*
 * Drives a top bar with three sort tabs and an edit toggle, and keeps the chosen state on a shared
 * BookShelfProvider rather than in the view. bindProvider must run before setSelectAction, because
 * the tab listeners are installed only when a provider is already set. setEditAction leaves the
 * edit button disabled until setIsEmpty(false) is called. A tab click writes provider.sortIndex
 * and an edit click flips provider.isEditable; each then runs the caller's callback and reports a
 * tracking event.
 */
package com.cyvetec.user.bookshelf.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.bindView
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.BaseLinearLayout
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.user.bookshelf.api.IBookShelfServiceManager
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

/**
 * 海外地区顶部UI
 */
class BookshelfAbroadTopView : BaseLinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Set by bindProvider and read by the click handlers when a click happens, not when the
     * listener is created.
     */
    private var provider: BookShelfProvider? = null
    private val mTVBookCaseTop1 by bindView<KKTextView>(R.id.mTVBookCaseTop1)
    private val mTVBookCaseTop2 by bindView<KKTextView>(R.id.mTVBookCaseTop2)
    private val mTVBookCaseTop3 by bindView<KKTextView>(R.id.mTVBookCaseTop3)
    private val mTVEdit by bindView<KKTextView>(R.id.mTVEdit)

    override fun setAttrs(attrs: AttributeSet?) {
    }

    override fun layoutId(): Int {
        return R.layout.bookshelf_view_abroad_top_view
    }

    override fun findViews() {
    }

    /**
     * 设置数据
     * @param provider provider对象
     */
    fun bindProvider(provider: BookShelfProvider?): BookshelfAbroadTopView {
        this.provider = provider
        // Selects the first tab and stores sortIndex 2 on the new provider; a null provider leaves
        // the tabs untouched.
        selectDefaultTab()
        return this
    }

    /**
     * The enabled state and the text colour always change together, so an empty shelf gets a grey,
     * unclickable edit button.
     */
    fun setIsEmpty(isEmpty: Boolean){
        mTVEdit.isEnabled = !isEmpty
        if (isEmpty){
            mTVEdit.setTextColor(ResourcesUtils.getColor(R.color.color_999999))
        }else{
            mTVEdit.setTextColor(ResourcesUtils.getColor(R.color.color_333333))
        }
    }

    fun resetEditLabel() {
        mTVEdit.setText(R.string.bookcase_edit)
    }

    /**
     * Each click flips provider.isEditable and passes the new value to action. With no provider,
     * the click only runs the tracking hooks. Example: isEditable goes from false to true, the
     * label becomes the finish text, "Edit" is tracked, and action(true) runs.
     */
    fun setEditAction(action: (isEditable: Boolean) -> Unit): BookshelfAbroadTopView {
        mTVEdit.setOnClickListener {
            // When TeenageAspect.isClickAllowed returns true, the click is dropped before any
            // tracking hook runs.
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            provider?.let { provider ->
                provider.isEditable = !provider.isEditable
                if (provider.isEditable) {
                    mTVEdit.setText(R.string.bookcase_finish)
                    IBookShelfServiceManager.getIBookShelfAbroadTrackService()?.trackScroll(mTVEdit, "Edit")
                } else {
                    mTVEdit.setText(R.string.bookcase_edit)
                    // Leaving edit mode reports the current sortIndex as text, so a sortIndex of 0
                    // is sent as "0".
                    IBookShelfServiceManager.getIBookShelfAbroadTrackService()?.trackExposure(mTVEdit, provider.sortIndex.toString())
                }
                action.invoke(provider.isEditable)
            }
            TrackAspect.onViewClickAfter(it)
        }
        // The button starts disabled and grey; the caller enables it with setIsEmpty(false).
        setIsEmpty(true)
        return this
    }

    private fun selectDefaultTab() {
        provider?.let { provider ->
            applySelection(mTVBookCaseTop1)
            provider.sortIndex = 2
        }
    }

    /**
     * The tabs map to sort values out of order: the first tab is 2, the second 0 and the third 1,
     * and the first tab's 2 matches what selectDefaultTab sets. Each click selects its tab, stores
     * the value, calls action, restores the edit label text and tracks the value as a string.
     */
    fun setSelectAction(action: () -> Unit): BookshelfAbroadTopView {
        if (provider != null) {
            mTVBookCaseTop1.setOnClickListener {
                if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
                TrackAspect.onViewClickBefore(it)
                applySelection(mTVBookCaseTop1)
                provider!!.sortIndex = 2
                action.invoke()
                resetEditLabel()
                IBookShelfServiceManager.getIBookShelfAbroadTrackService()?.trackScroll(mTVBookCaseTop1, "2")
                TrackAspect.onViewClickAfter(it)
            }
            mTVBookCaseTop2.setOnClickListener {
                if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
                TrackAspect.onViewClickBefore(it)
                applySelection(mTVBookCaseTop2)
                provider!!.sortIndex = 0
                action.invoke()
                resetEditLabel()
                IBookShelfServiceManager.getIBookShelfAbroadTrackService()?.trackScroll(mTVBookCaseTop2, "0")
                TrackAspect.onViewClickAfter(it)
            }
            mTVBookCaseTop3.setOnClickListener {
                if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
                TrackAspect.onViewClickBefore(it)
                applySelection(mTVBookCaseTop3)
                provider!!.sortIndex = 1
                action.invoke()
                resetEditLabel()
                IBookShelfServiceManager.getIBookShelfAbroadTrackService()?.trackScroll(mTVBookCaseTop3, "1")
                TrackAspect.onViewClickAfter(it)
            }
        }
        return this
    }

    /**
     * Exactly one of the three tabs ends up selected; passing any other view clears all three.
     */
    private fun applySelection(view: TextView){
        mTVBookCaseTop1.isSelected = view == mTVBookCaseTop1
        mTVBookCaseTop2.isSelected = view == mTVBookCaseTop2
        mTVBookCaseTop3.isSelected = view == mTVBookCaseTop3
    }
}
