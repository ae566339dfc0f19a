/*
 * Shows a vertical pair of views, a horizontal tab strip above a search filter view, both inflated
 * from one layout and bound by ButterKnife. The init block binds the views before it builds the
 * tab list, so the adapter exists as soon as construction ends and every public method can be
 * called right away. Tab titles go from setTabs into the adapter, and selection changes go to the
 * same adapter. Filter listeners are handed straight to the filter view.
 */
package com.cyvetec.search.view.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2

class PostTabLayout_a @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    @BindView(R2.id.mSearchLabel)
    lateinit var mSearchLabel: EnableGestureRecyclerView
    @BindView(R2.id.mSearchFilter)
    lateinit var mSearchFilter: SearchPostFilterView

    private lateinit var mTabAdapter: PostTabLayoutAdapter

    init {
        orientation = VERTICAL
        // The bind has to run before setupRecyclerView, because mSearchLabel is lateinit and
        // reading it before binding throws UninitializedPropertyAccessException.
        ButterKnife.bind(LinearLayout.inflate(context, R.layout.layout_search_post_tab_a,this))
        setupRecyclerView()
    }

    fun getSelectedTitle(): String {
        // Returns an empty string both when there are no tabs and when the adapter reports no
        // selected title, so callers never get null.
        if (mTabAdapter.itemCount == 0) return ""
        return mTabAdapter.selectedTitle ?: ""
    }

    private fun setupRecyclerView() {
        mTabAdapter = PostTabLayoutAdapter()
        mSearchLabel.layoutManager = CenterLayoutManager(mSearchLabel.context, RecyclerView.HORIZONTAL, false)
        mSearchLabel.adapter = mTabAdapter
        mSearchLabel.addItemDecoration(TabDecoration())
    }

    fun setTabs(list: List<String>?) {
        // Clearing first means each call replaces the tabs instead of adding to them; a null or
        // empty list leaves zero items and hides the strip.
        mTabAdapter.clearItems()
        mTabAdapter.appendItems(list)
        mSearchLabel.visibility = if (list?.isNotEmpty() == true) View.VISIBLE else View.GONE
    }

    fun setSelectedPosition(position: Int) {
        mTabAdapter.setSelectedPositionAndRefresh(position)
    }

    fun setTabSelectedListener(callback: OnResultCallback<Int>) {
        mTabAdapter.setOnSelectionCallback(callback)
    }

    fun setOnFilterChangeListener(listener: SearchPostFilterView.OnFilterChangeListener) {
        mSearchFilter.setOnFilterChangeListener(listener)
    }

    private inner class TabDecoration : RecyclerView.ItemDecoration() {

        /**
         * Lazy, so each dp conversion runs once per decoration, on the first offset request.
         */
        private val mNormalItemDp by lazy {
            ResourcesUtils.dp2px(8f)
        }
        private val mLastItemDp by lazy {
            ResourcesUtils.dp2px(12f)
        }

        /**
         * Only a right margin is set, e.g. with three tabs positions 0 and 1 get 8dp and position
         * 2 gets 12dp; the outRect.set call replaces any offset that the super call wrote.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // the last item gets a wider right offset than the others
            outRect.set(
                0,
                0,
                if (parent.getChildAdapterPosition(view) == parent.adapter?.itemCount?.minus(1)) mLastItemDp else mNormalItemDp,
                0
            )
        }
    }
}
