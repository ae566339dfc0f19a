/*
 * Binding contract for one hot label, plus a start and end index pair.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.comic.rest.model.API.search.SearchHotLabel

interface ISearchHomeLabelVH {

    fun bindLabel(label: SearchHotLabel)

    fun bindLabelRange(start : Int, end : Int)
}
