/*
 * Renders one help question row. setData hides the row unless both the title and the answer URL
 * are present. Otherwise it shows the title and binds a click that logs a member-page click event
 * and opens the answer URL as a hybrid web page. The click work runs between the TrackAspect
 * before and after hooks.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.member.model.RechargeQuestion
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class RechargeQuestionItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val itemContext = context

    init {
        inflate(context, R.layout.item_recharge_help_question, this)
        // Adds only horizontal padding, 22dp on each side converted to pixels, and leaves vertical
        // padding at zero.
        setPadding(UIUtil.dp2px(22f), 0, UIUtil.dp2px(22f), 0)
        orientation = VERTICAL
    }

    fun setData(question: RechargeQuestion?) {
        if (!isQuestionValid(question)) {
            visibility = GONE
            return
        }
        findViewById<TextView>(R.id.questionTip).text = question?.questionTitle

        findViewById<TextView>(R.id.questionTip).setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            // The event is tagged with the BeMembership page, the question title as the button
            // name and a string resource as the item name.
            MemberTrack.TrackMemberClickBuilder.create()
                .setPage("BeMembership")
                .setButtonName(question?.questionTitle)
                .setItemName(UIUtil.getStringById(R.string.title_member_more_question))
                .track(context)
            KKWebAgentManager.launch(
                context,
                LaunchHybrid.create(question?.answerHybridUrl)
            )
            TrackAspect.onViewClickAfter(view)
        }
    }

    private fun isQuestionValid(question: RechargeQuestion?): Boolean {
        // TextUtils.isEmpty treats null as empty, so a null question or a null field fails the
        // check.
        return !TextUtils.isEmpty(question?.questionTitle)
                && !TextUtils.isEmpty(question?.answerHybridUrl)
    }
}
