/*
 * Shows a help entry with an icon and a title taken from a UserGuideIcon, and opens its
 * actionTarget when tapped. setData checks the item, loads the image and title, and installs a
 * click listener. That listener first tracks the tap, then runs NavActionHandler with the target.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.pay.member.model.UserGuideIcon
import com.cyvetec.pay.member.track.MemberTrack

class RechargeHelpIcon @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    private val hostContext: Context = context

    init {
        View.inflate(context, R.layout.item_recharge_help_icon, this)
        orientation = VERTICAL
    }

    // An invalid item hides this view. A valid one sets it back to VISIBLE.
    fun setData(data: UserGuideIcon?) {
        if (!isDataValid(data)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        FrescoImageHelper.create()
                .load(data?.icon)
                .forceNoPlaceHolder()
                .into(findViewById<KKSimpleDraweeView>(R.id.helpIcon))

        findViewById<TextView>(R.id.helpTips).text = data?.title

        // Each call replaces the listener, so a tap uses the data from the latest valid setData.
        setOnClickListener {
            MemberTrack.TrackMemberClickBuilder.create()
                    .setPage("BeMembership")
                    .setButtonName(data?.title)
                    .setItemName(UIUtil.getStringById(R.string.title_member_more_question))
                    .track(context)
            NavActionHandler.Builder(context,data?.actionTarget).execute()
        }
    }

    // A valid item needs a non-empty icon URL and a non-null actionTarget, and a null item fails
    // both checks. The title is not checked, so a null title shows as empty text.
    private fun isDataValid(icon: UserGuideIcon?): Boolean {
        if (TextUtils.isEmpty(icon?.icon) || icon?.actionTarget == null) {
            return false
        }
        return true
    }
}
