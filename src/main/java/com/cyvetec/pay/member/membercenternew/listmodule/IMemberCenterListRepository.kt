/*
 * Declares the list module's three loads: banners, the member-center page for a selected card id,
 * and VIP gifts with a refresh flag, each reporting through its IDataResult.
 */
package com.cyvetec.pay.member.membercenternew.listmodule

import com.cyvetec.comic.rest.model.API.UserVipGiftsResponse
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.pay.comic.model.NewMemberCenterResponse
import com.cyvetec.pay.comic.model.VipBannerResponse

interface IMemberCenterListRepository {

    fun loadBanner(result: IDataResult<VipBannerResponse>)
    fun loadMemberCenter(selectCardId: Long, result: IDataResult<NewMemberCenterResponse>)
    fun loadVipGifts(isRefresh: Boolean,result: IDataResult<UserVipGiftsResponse>)
}
