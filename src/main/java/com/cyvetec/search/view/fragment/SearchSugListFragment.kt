/*
 * Shows search suggestions in a list whose items are replaced in full by updateSugList.
 * onActivityCreated creates the adapter and hands it the triggerPage argument that newInstance
 * stored. It also attaches the layout manager and adds a scroll listener that hides the soft
 * keyboard. updateSugList relies on that setup having run, because the adapter is a lateinit
 * field.
 */
package com.cyvetec.search.view.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.ui.view.ExtraLinearLayoutManager
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.businessbase.ui.ButterKnifeFragment
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.search.R
import com.cyvetec.search.refactor.adapter.SearchSugListAdapter
import com.cyvetec.search.view.ViewData
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper
import kotlinx.android.synthetic.main.fragment_search_sug_list.*

class SearchSugListFragment : ButterKnifeFragment() {
    private lateinit var searchSugListAdapter: SearchSugListAdapter
    private lateinit var extraLinearLayoutManager: ExtraLinearLayoutManager
    override fun getLayoutRes(): Int {
        return R.layout.fragment_search_sug_list
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The value stored under triggerPage becomes the adapter's keyword; it is null if the
        // fragment has no arguments.
        val keyWord = arguments?.getString("triggerPage")
        mRecyclerView.setHasFixedSize(true)
        RecyclerViewUtils.disableItemAnimations(mRecyclerView)
        searchSugListAdapter = SearchSugListAdapter()
        searchSugListAdapter.setKeyword(keyWord)
        extraLinearLayoutManager = object : ExtraLinearLayoutManager(activity, mRecyclerView) {
            override fun onPositionVisible(position: Int, viewType: Int) {

            }
        }
        extraLinearLayoutManager.setRecycleChildrenOnDetach(true)
        mRecyclerView.layoutManager = extraLinearLayoutManager
        mRecyclerView.adapter = searchSugListAdapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (!AopRecyclerViewUtil.isValid(recyclerView)) return
                super.onScrollStateChanged(recyclerView, newState)
                // Only the start of a user drag hides the keyboard; settling and programmatic
                // scrolls leave it as it is.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KKSoftKeyboardHelper.hideSoftKeyboard(mRecyclerView)
                }
            }
        })
    }

    // Clears the adapter, sets the query for this batch, sets the new items, then redraws the
    // whole list with notifyDataSetChanged, since no per-item change events are sent. Calling it
    // before onActivityCreated throws, because the lateinit adapter is not yet set.
    fun updateSugList(data: List<ViewData<*>>, keyword: String?) {
        searchSugListAdapter.clearItems()
        searchSugListAdapter.setQuery(keyword)
        searchSugListAdapter.setItems(data)
        searchSugListAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(triggerPage: String): SearchSugListFragment {
            val fragment = SearchSugListFragment()
            val arguments = Bundle()
            arguments.putString("triggerPage", triggerPage)
            fragment.arguments = arguments
            return fragment
        }
    }

}
