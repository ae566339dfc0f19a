/*
 * Contract for queued dialogs: show into a possibly null container, report a priority, release
 * resources.
 */
package com.cyvetec.pay.member.membercenter

import android.view.ViewGroup

interface IMemberCenterDialogPriority : Comparable<IMemberCenterDialogPriority> {

    fun show(container: ViewGroup?)

    fun getPriority(): Int

    fun onRelease()
}
