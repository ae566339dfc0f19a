/*
 * View contract for binding a label hit into the big card.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.LabelBean

interface ISearchBigCardVH {

    fun bindLabel(label: LabelBean.LabelHitBean)

}
