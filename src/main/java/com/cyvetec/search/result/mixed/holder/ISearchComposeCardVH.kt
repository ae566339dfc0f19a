/*
 * View contract that compose card holders implement to bind an IP card bean.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchIPCardBean

/**
 * 合成卡
 */
interface ISearchComposeCardVH {
    fun bindCard(composeCard: SearchIPCardBean)
}
