/*
 * Hosts the user search results. newInstance packs the keyword, entrance, optional since cursor
 * and initial users into the arguments. parse() creates the provider and controller through the
 * generated binding. onViewCreated then copies the arguments onto the provider and hands the list
 * to the user module.
 */
package com.cyvetec.search.result.user

import android.os.Bundle
import android.view.View
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.search.R
import com.cyvetec.search.result.SearchResultUser

/**
 * 搜索结果用户Fragment
 */
class SearchResultUserFragment: BaseMvpFragment<BasePresent>() {

    companion object {

        fun newInstance(searchKeyword: String, userList: List<SearchResultUser>?, since: Long?, enterance: Int): SearchResultUserFragment {
            val fragment = SearchResultUserFragment()
            val arguments = Bundle()
            arguments.putString("searchKeyword", searchKeyword)
            arguments.putInt("entrance", enterance)
            // since is stored only when it is non-null; onViewCreated reads a missing value as 0.
            since?.let {
                arguments.putLong("since", since)
            }
            arguments.putParcelableArray("userList", userList?.toTypedArray())
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Assigned by SearchResultUserFragment_arch_binding and must be set before onViewCreated reads
     * it; the same holds for the controller below.
     */
    lateinit var mSearchResultUserProvider: SearchResultUserProvider

    lateinit var mSearchResultUserController: SearchResultUserController

    override fun getLayoutRes(): Int {
        return R.layout.fragment_search_result_user
    }

    override fun onUserVisible() {
        super.onUserVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSearchResultUserProvider.keyword = arguments?.getString("searchKeyword").toString()
        // The fallback 1 applies only when arguments is null; a bundle without entrance yields 0.
        mSearchResultUserProvider.resultType = arguments?.getInt("entrance") ?: 1
        mSearchResultUserProvider.since = arguments?.getLong("since", 0L) ?: 0L
        val array = arguments?.getParcelableArray("userList")?.asList()
        // Unchecked cast of the parcelable array; a missing array passes null to setUserList.
        mSearchResultUserController.searchResultUserModule.setUserList(array as? List<SearchResultUser>)
    }

    override fun parse() {
        super.parse()

        SearchResultUserFragment_arch_binding(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
