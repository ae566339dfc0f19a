/*
 * Base for member center dialogs that orders them by getPriority and, on dismissal, frees the
 * manager and shows the next queued dialog.
 */
package com.cyvetec.pay.member.membercenter

/**
 * 充值页弹框基类
 */
abstract class AbsMemberCenterDialog : IMemberCenterDialogPriority {

    override fun compareTo(other: IMemberCenterDialogPriority): Int {
        return comparePriority(other)
    }

    override fun onRelease() {

    }

    /**
     * An override that skips super leaves showing true, so no queued dialog is ever shown.
     */
    open fun onDismissed(){
        MemberCenterDialogManager.showing = false
        MemberCenterDialogManager.showNext()
    }

    open fun comparePriority(other: IMemberCenterDialogPriority): Int {
        return getPriority() - other.getPriority()
    }
}
