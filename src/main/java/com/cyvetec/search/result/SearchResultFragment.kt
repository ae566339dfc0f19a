/*
 * Search result fragment. newInstance stores the keyword, the community flag and the trigger page
 * in the arguments. parse() runs the generated binding that creates the provider and controller
 * and assigns both lateinit fields. onViewCreated copies the arguments into the provider and
 * starts the result module, so the binding must have run before then.
 */
package com.cyvetec.search.result

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.cyvetec.comic.ui.fragment.LifeCycleFragment
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.search.R
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.route.Level

@KKTrackPage(level = Level.LEVEL2, note = "搜索结果页", page = "SearchResult")
class SearchResultFragment : LifeCycleFragment<BasePresent?>() {
    /**
     * Set by SearchResultFragment_arch_binding, the same provider instance whose data the
     * controller's module reads.
     */
    lateinit var mSearchResultProvider: SearchResultProvider
    lateinit var mSearchResultController: SearchResultController

    override fun getLayoutRes(): Int {
        return R.layout.fragment_search_result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keyword and trigger page come from the keys written by newInstance.
        mSearchResultProvider.keyword = arguments?.getString("searchKeyword").toString()
        mSearchResultProvider.source = arguments?.getString("triggerPage").toString()
        // Example: isFromCommunity true gives page 2, while false or missing arguments give page
        // 1.
        mSearchResultProvider.page = if (arguments?.getBoolean("isFromCommunity") == true) {
            2
        } else {
            1
        }
        // Started only after keyword, source and page are set on the provider that the module
        // shares.
        mSearchResultController.searchResultModule.start()
    }

    /**
     * Delegates to the provider, so it reflects whatever fragment the provider holds.
     */
    override val fragment: Fragment?
        get() = mSearchResultProvider.fragment

    override fun onSaveInstanceState(outState: Bundle) {
        // Fragment state is not saved
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(searchKeyword: String,
                        isFromCommunity: Boolean,
                        triggerPage: String): SearchResultFragment {
            // let builds the arguments Bundle on the new instance and returns that instance.
            return SearchResultFragment().let {
                val bundle = Bundle()
                bundle.putString("searchKeyword", searchKeyword)
                bundle.putBoolean("isFromCommunity", isFromCommunity)
                bundle.putString("triggerPage", triggerPage)
                it.arguments = bundle
                it
            }
        }
    }

    override fun parse() {
        super.parse()
        // Runs after the base parse, then creates and assigns mSearchResultController and
        // mSearchResultProvider.
        SearchResultFragment_arch_binding(this)
    }
}
