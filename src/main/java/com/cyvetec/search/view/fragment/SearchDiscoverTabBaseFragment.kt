/*
 * Base for discover sub-tab fragments: layout 0, tab type 0, since 0 and a no-op updateTabList are
 * defaults that subclasses override where they hold real tab data.
 */
package com.cyvetec.search.view.fragment

import com.cyvetec.comic.rest.model.API.search.TabList
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment
import com.cyvetec.library.businessbase.mvp.BasePresent

/**
 * <p>
 * 功能描述：发现Tab子Fragment基类
 */
open class SearchDiscoverTabBaseFragment : BaseMvpFragment<BasePresent>() {

    override fun getLayoutRes(): Int {
        return 0
    }

    open fun updateTabList(tabList: TabList?) {}

    open fun getTabType(): Int {
        return 0
    }

    open fun getSince(): Long {
        return 0
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
