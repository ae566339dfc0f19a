/*
 * Provides the bottom bar of the bookshelf edit mode, with an "uncollect" action and a "select
 * all" toggle. These share state through the provider's selectedIds list: the select-all handler
 * fills it from the adapter's items, and the uncollect click passes it to
 * IBookShelfService.batchSelect. haveSelect colours the uncollect text and decides whether its
 * click does anything. setProvider must be called before onUnCollection and setAllSelectAdapter,
 * because each of those registers its listener only if a provider is already set.
 */
package com.cyvetec.user.bookshelf.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.bindView
import com.cyvetec.library.ui.view.BaseLinearLayout
import com.cyvetec.user.bookshelf.adapter.BookShelfAdapter
import com.cyvetec.user.bookshelf.api.IBookShelfService
import com.cyvetec.user.bookshelf.api.IBookShelfServiceManager
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

class BookshelfAbroadBottomView  : BaseLinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val mTVUnCollection by bindView<TextView>(R.id.mTVUnCollection)
    private val mLLAllSelect by bindView<LinearLayout>(R.id.mLLAllSelect)
    private val mIVAllSelect by bindView<ImageView>(R.id.mIVAllSelect)

    private var provider: BookShelfProvider? = null

    override fun setAttrs(attrs: AttributeSet?) {

    }

    override fun findViews() {

    }

    override fun layoutId(): Int = R.layout.bookshelf_view_abroad_bottom_view

    /**
     * true shows the active colour and enables uncollect clicks; false greys the text and makes
     * those clicks do nothing. It is set by the select-all handler below or by outside callers.
     */
    var haveSelect:Boolean = false
        set(value) {
            field = value
            if (field) {
                mTVUnCollection.setTextColor(ResourcesUtils.getColor(R.color.color_FF751A))
            }else {
                mTVUnCollection.setTextColor(ResourcesUtils.getColor(R.color.color_999999))
            }
        }

    /**
     * Returns this so the setters can be chained, e.g. setProvider(p).onUnCollection
     * {…}.setAllSelectAdapter(a).
     */
    public fun setProvider(provider: BookShelfProvider?):BookshelfAbroadBottomView {
       this.provider = provider
        return this
    }

    /**
     * The listener is attached only if a provider exists at this moment; calling setProvider later
     * does not attach it.
     */
    fun onUnCollection(action: () -> Unit) : BookshelfAbroadBottomView{
        if (provider != null) {
            mTVUnCollection.setOnClickListener { it ->
                if (!haveSelect) {
                    return@setOnClickListener
                }
                // batchSelect receives the current selectedIds and calls action through its
                // callback when it completes.
                it?.context?.let {
                    ARouter.getInstance().navigation(IBookShelfService::class.java)
                        .batchSelect(it, mTVUnCollection, provider!!.selectedIds) {
                            action.invoke()
                        }
                }

                // The click is tracked only when the build-config flag is on. sortIndex is sent as
                // a string, which becomes "null" if the provider is null.
                if (IBookShelfServiceManager.isBuildConfigEnabled()) {
                    val iBookShelfAbroadTrackService =
                        IBookShelfServiceManager.getIBookShelfAbroadTrackService()
                    if (iBookShelfAbroadTrackService != null) {
                        iBookShelfAbroadTrackService.trackClick(mTVUnCollection, provider?.sortIndex.toString())
                    }
                }

            }
        }
        return this
    }

    fun setAllSelectAdapter(adapter: BookShelfAdapter?) : BookshelfAbroadBottomView{
        if (provider != null) {
            // Flips the icon's selected state first; the branch below then acts on the new state.
            mLLAllSelect.setOnClickListener { it: View? ->
                mIVAllSelect.isSelected = !mIVAllSelect.isSelected
                if (mIVAllSelect.isSelected) {
                    adapter?.getItems()?.let {
                        // Only ids not already present are added, so there are no duplicates:
                        // selected [3] with items [3, 5] becomes [3, 5].
                        for (mode in it) {
                            if (!provider!!.selectedIds.contains(mode.id)) {
                                provider!!.selectedIds.add(mode.id)
                            }
                        }
                    }
                    haveSelect = true

                    val iBookshelfAbroadTrackService =
                        IBookShelfServiceManager.getIBookShelfAbroadTrackService()
                    if (iBookshelfAbroadTrackService != null) {
                        iBookshelfAbroadTrackService.trackDismiss(
                            mLLAllSelect,
                            provider?.sortIndex.toString()
                        )
                    }

                } else {
                    // Unticking clears every selected id, including ones picked one by one.
                    haveSelect = false
                    provider!!.selectedIds.clear()
                }
                // Rebinds all rows so their checkmarks match selectedIds.
                adapter?.notifyDataSetChanged()
            }
        }
        return this
    }

    /**
     * Changes only the icon, leaving selectedIds and haveSelect untouched, so callers can keep the
     * icon in step with a selection made elsewhere.
     */
    fun setAllSelect(select : Boolean) {
        mIVAllSelect.isSelected  = select
    }
}
