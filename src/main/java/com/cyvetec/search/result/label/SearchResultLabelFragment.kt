/*
 * Fragment showing label search results. newInstance packs keyword, entrance, optional since and
 * an initial label list into arguments; parse() wires controller and provider; onViewCreated
 * copies arguments onto the provider, then passes the labels to the module. The lateinit fields
 * are set only by that binding, so reading them earlier throws.
 */
package com.cyvetec.search.result.label

import android.os.Bundle
import android.view.View
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.search.R
import com.cyvetec.search.result.SearchResultLabel

class SearchResultLabelFragment : BaseMvpFragment<BasePresent>() {

    lateinit var mSearchResultLabelController: SearchResultLabelController

    lateinit var mSearchResultLabelProvider: SearchResultLabelProvider

    override fun getLayoutRes(): Int {
        return R.layout.fragment_search_result_label
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSearchResultLabelProvider.keyword = arguments?.getString(KEY_KEYWORD).toString()
        // getInt returns 0 for a missing key, so the fallback of 1 applies only when arguments is
        // null.
        mSearchResultLabelProvider.page = arguments?.getInt(KEY_ENTRANCE) ?: 1
        // since is stored only when non-null, so since = null gives labelId 0, while since = -1
        // gives -1, which stops the adapter loading more.
        mSearchResultLabelProvider.labelId = arguments?.getLong(KEY_SINCE, 0) ?: 0
        val originLabels = arguments?.getParcelableArray(KEY_LABEL_LIST)
        // A null originLabels list was stored as a null array and arrives as null; the generic
        // cast is unchecked.
        mSearchResultLabelController.searchResultLabelModule.loadLabels(originLabels?.toList() as? List<SearchResultLabel>)
    }

    override fun parse() {
        super.parse()
        SearchResultLabelFragment_arch_binding(this)
    }

    companion object {
        private const val KEY_KEYWORD = "searchKeyword"
        private const val KEY_SINCE = "since"
        private const val KEY_ENTRANCE = "entrance"
        private const val KEY_LABEL_LIST = "labelList"

        fun newInstance(
            searchKeyword: String,
            originLabels: List<SearchResultLabel>?,
            since: Long?,
            entrance: Int
        ): SearchResultLabelFragment {
            val args = Bundle()
            args.putString(KEY_KEYWORD, searchKeyword)
            args.putInt(KEY_ENTRANCE, entrance)
            since?.let { args.putLong(KEY_SINCE, it) }
            args.putParcelableArray(KEY_LABEL_LIST, originLabels?.toTypedArray())
            val fragment = SearchResultLabelFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
