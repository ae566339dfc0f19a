/*
 * Declares three loads for the dialog (VIP coupons, charge tips and level-upgrade info), each
 * reporting its response or failure to the IDataResult passed in.
 */
package com.cyvetec.pay.member.membercenternew.dialogmodule

import com.cyvetec.comic.rest.model.API.ChargeTipsResponse
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.pay.member.model.VipActivityCouponResponse
import com.cyvetec.pay.member.model.VipLevelUpgradeResponse

interface IMemberCenterDialogRepository {

    fun loadVipCoupon(dataResult: IDataResult<VipActivityCouponResponse>)
    fun loadChargeTips(dataResult: IDataResult<ChargeTipsResponse>)
    fun upgradeOrNot(data: IDataResult<VipLevelUpgradeResponse>)
}
