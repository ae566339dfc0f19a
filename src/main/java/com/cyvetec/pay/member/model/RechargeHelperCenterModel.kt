/*
 * Gson-mapped help-center payload that combines help question groups, user guide icons and two
 * single-question wrappers; each part is nullable, so callers must handle missing keys.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

class RechargeHelperCenterModel(
    // 充值帮助页面
    @SerializedName("pay_help_infos")
    var payHelpInfos: List<RechargeHelpInfo>? = null,
    // 用户指南
    @SerializedName("user_guide_icons")
    var userGuideIcons: List<UserGuideIcon>? = null,
    // 未充值成功问题
    @SerializedName("call_fail_questions")
    var callFailQuestions: PayFailQuestion? = null,
    // 已充值未到账问题
    @SerializedName("pay_fail_questions")
    var payFailQuestions: QueryFailQuestion? = null
)
