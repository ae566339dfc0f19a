/*
 * View contract for binding a possibly null VIP user card response.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchVipUserCardResponse

/**
 * VIP用户VH
 */
interface ISearchVipUserCardVH {
    fun bindVipUserCard(vipUserCard: SearchVipUserCardResponse?)
}
