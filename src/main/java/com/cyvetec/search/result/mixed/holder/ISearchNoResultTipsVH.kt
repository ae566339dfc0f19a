/*
 * View contract for binding possibly null no-result tips.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchNoResultTipsBean

interface ISearchNoResultTipsVH {

    fun bindNoResultTips(tips: SearchNoResultTipsBean?)
}
