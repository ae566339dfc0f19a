/*
 * Declares one callback, onDismiss, for dismissal notices.
 */
package com.cyvetec.pay.member.membercenter

interface IMemberCenterDialogDismissListener {
    fun onDismiss()
}
