/*
 * Contract for a module that receives a possibly null mixed search result list.
 */
package com.cyvetec.search.result.mixed

import com.cyvetec.search.result.MixedContentBean

interface ISearchResultMixedModule {

    fun setMixedContents(mixedContents: List<MixedContentBean>?)

}
