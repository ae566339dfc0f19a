package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewManager
import com.cyvetec.pay.member.ui.view.MemberItemHeaderLayout
import com.cyvetec.pay.member.ui.view.MemberThreeItemLayout
import org.jetbrains.kuaikan.anko.custom.ankoView

/**
 * Anko DSL entries for the member center item views used by the banner layouts.
 */
inline fun ViewManager.themedMemberItemHeaderLayout(
    theme: Int = 0,
    init: MemberItemHeaderLayout.() -> Unit = {}
): MemberItemHeaderLayout = ankoView({ MemberItemHeaderLayout(it) }, theme, init)

/**
 * Like the header entry: theme 0 keeps the parent's theme, and init runs on the new view before it
 * is added.
 */
inline fun ViewManager.themedMemberThreeItemLayout(
    theme: Int = 0,
    init: MemberThreeItemLayout.() -> Unit = {}
): MemberThreeItemLayout = ankoView({ MemberThreeItemLayout(it) }, theme, init)
