/*
 * Shows the recharge help section. setData first clears the question list, and hides the whole
 * help block for a banned member. Otherwise it fills up to three guide icons and adds one question
 * row for each entry of the first help group. Each call rebuilds the question rows from scratch,
 * so the view can be bound again with a new model.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.pay.member.model.RechargeHelperCenterModel
import com.cyvetec.pay.member.util.KKVipManager

class RechargeHelperCenterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Caps the question rows taken from the first help group. For example, five questions yield
     * three rows.
     */
    private val maxQuestionCount = 3

    init {
        inflate(context, R.layout.item_recharge_help_center_view, this)
        orientation = VERTICAL
    }

    fun setData(model: RechargeHelperCenterModel?) {
        // Cleared before the ban check, so a banned member or a repeated call never keeps rows
        // from an earlier model.
        findViewById<LinearLayout>(R.id.questionViewList).removeAllViews()

        var userVipInfo = KKVipManager.getUserVipInfo2(context)
        // 会员被封禁时隐藏帮助入口，不再展示问题列表
        if (userVipInfo!=null && userVipInfo.isVipBanned()){
            findViewById<LinearLayout>(R.id.helpIconsLayout).visibility=GONE
            return
        }

        if (CollectionUtils.isEmpty(model?.userGuideIcons)) {
            findViewById<LinearLayout>(R.id.helpIconsLayout).visibility = GONE
        } else {
            findViewById<LinearLayout>(R.id.helpIconsLayout).visibility = VISIBLE
            // With fewer than three icons, the remaining slots receive null from getOrNull.
            findViewById<RechargeHelpIcon>(R.id.helpIcon1).setData(model?.userGuideIcons?.getOrNull(0))
            findViewById<RechargeHelpIcon>(R.id.helpIcon2).setData(model?.userGuideIcons?.getOrNull(1))
            findViewById<RechargeHelpIcon>(R.id.helpIcon3).setData(model?.userGuideIcons?.getOrNull(2))
        }

        model?.payHelpInfos?.getOrNull(0)?.payHelpInfoList?.take(maxQuestionCount)?.forEach {
            findViewById<LinearLayout>(R.id.questionViewList).addView(
                RechargeQuestionItem(context).apply {
                    setData(it)
                })
        }
    }
}
