/*
 * Passes suggestion results to the suggestion-list fragment and stores keywords carried by
 * SearchSugEvent. updateData finds SearchFragmentController by name on first use and gets the
 * fragment from it, creating the fragment if needed. It hands the fragment the data with the
 * current keyword, then asks SearchTrackController, if registered, to record exposure. EventBus
 * registration lasts from ON_CREATE to onDestroy.
 */
package com.cyvetec.search.refactor.controller

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.cyvetec.community.eventbus.SearchSugEvent
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.ViewData
import com.cyvetec.search.view.fragment.SearchSugListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchSugController(delegate: SearchDelegate) : SearchBaseController(delegate) {
    companion object {
        private const val TAG = "SearchSugController"
    }

    private var sugListFragment: SearchSugListFragment? = null
    private var fragmentController: SearchFragmentController? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        EventBus.getDefault().register(this)
    }

    fun updateData(data: List<ViewData<*>>) {
        if (null == fragmentController) {
            fragmentController = delegate.findController<SearchFragmentController>("SearchFragmentController")
        }
        // The !! throws if no SearchFragmentController is registered under that name.
        sugListFragment = fragmentController!!.getSugListFragment()
        sugListFragment?.updateSugList(data, delegate.dataProvider.keyword)

        val trackController = delegate.findController<SearchTrackController>("SearchTrackController")
        trackController?.trackSugExposure()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(sugEvent: SearchSugEvent) {
        val keyword = sugEvent.searchKeyword
        // Null or empty keywords are not saved.
        if (!keyword.isNullOrEmpty()) {
            SearchUtils.saveSearchKeyword(keyword)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
