/*
 * Holds the texts and callbacks for the screen shown after a membership purchase succeeds.
 */
package com.cyvetec.pay.tripartie.param

import com.cyvetec.pay.member.model.VipRechargeSuccess

class MemberSucceedParam{

    var title: String? = "开通会员成功"
    var extraText: String? = null
    val vipSuccessList: List<VipRechargeSuccess>? = null
    var validUntil: String? = "会员有效期至"
    /**
     * Both actions default to empty lambdas, so calling them before they are assigned does
     * nothing.
     */
    var completeAction: () -> Unit = {}
    var buttonClickAction: () -> Unit = {}
    var confirmText: String? = "确定"
    private var recordAction: () -> Unit = {}

}
