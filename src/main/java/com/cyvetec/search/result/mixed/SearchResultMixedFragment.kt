/*
 * Fragment that shows mixed search results. newInstance packs the keyword, raw JSON data, entrance
 * and trigger page into arguments, and parse builds the controller and provider. onActivityCreated
 * then moves those arguments into the provider and module before the base setup runs.
 */
package com.cyvetec.search.result.mixed

import android.os.Bundle
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.search.R
import com.cyvetec.search.result.SearchContentBean

class SearchResultMixedFragment : BaseMvpFragment<BasePresent>() {
    /**
     * Both lateinit fields are set by the binding in parse; reading either one earlier throws.
     */
    lateinit var mSearchResultMixedController : SearchResultMixedController
    lateinit var mSearchResultMixedProvider: SearchResultMixedProvider

    companion object {
        fun newInstance(
            searchKeyword: String,
            data: String?,
            entrance: Int,
            triggerPage: String
        ) =
            SearchResultMixedFragment().apply {
                arguments = Bundle().apply {
                    putInt("entrance", entrance)
                    putString("searchKeyword", searchKeyword)
                    putString("triggerPage", triggerPage)
                    putString("data", data)
                }
            }
    }

    override fun parse() {
        super.parse()
        SearchResultMixedFragment_arch_binding(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_search_result_mixed
    }

    override fun onActivityCreated(bundle: Bundle?) {
        // A missing argument becomes the text "null", because toString is called on the nullable
        // value.
        mSearchResultMixedProvider.keyword = arguments?.getString("searchKeyword").toString()
        mSearchResultMixedProvider.extraInfo = arguments?.getString("triggerPage").toString()
        val data = arguments?.getString("data")
        // getInt returns 0 for a missing key, so the default of 1 applies only when arguments is
        // null.
        mSearchResultMixedProvider.setPage(arguments?.getInt("entrance")?:1)
        val contentBean = GsonUtil.fromJson(data, SearchContentBean::class.java)
        mSearchResultMixedController.searchResultMixedModule.setMixedContents(contentBean?.mixedContentList)
        // Removed after parsing, so any later pass reads no data.
        arguments?.remove("data")
        super.onActivityCreated(bundle)
    }
}
