/*
 * Shows at most one member center dialog at a time in the attached activity's content view and
 * queues the rest by priority. Once one is showing, each later dialog goes to the queue. A
 * dismissed dialog calls showNext, which takes the next one from the queue. Without attachActivity
 * first, dialogs get a null container. When the activity is destroyed, queued dialogs are released
 * and all state is cleared.
 */
package com.cyvetec.pay.member.membercenter

import android.view.ViewGroup

import com.cyvetec.library.arch.action.AbsArchLifecycle
import com.cyvetec.library.arch.base.BaseArchActivity
import com.cyvetec.library.base.utils.ActivityUtils

import java.util.concurrent.PriorityBlockingQueue

/**
 * 充值页通用弹框管理器
 *
 * 根据优先级管理多个弹框
 */
object MemberCenterDialogManager {
    /**
     * poll returns the element that compares lowest, so smaller getPriority values are shown
     * first.
     */
    private val pendingDialogs = PriorityBlockingQueue<IMemberCenterDialogPriority>()
    private var activity: BaseArchActivity? = null
    var showing: Boolean = false

    private fun reset() {
        showing = false
        pendingDialogs.forEach {
            it.onRelease()
        }
        pendingDialogs.clear()
        activity = null
    }

    fun attachActivity(activity: BaseArchActivity) {
        this.activity = activity

        //监听Activity销毁，释放访问的资源
        activity.registerArchLifeCycle(object : AbsArchLifecycle() {
            override fun onDestroy() {
                super.onDestroy()
                reset()
            }
        })
    }

    fun show(view: IMemberCenterDialogPriority) {
        val content: ViewGroup? = activity?.let {
            it.findViewById<ViewGroup>(android.R.id.content)
        }
        // showing is cleared only by reset and by AbsMemberCenterDialog.onDismissed.
        if (!showing) {
            showing = true
            view.show(content)
        } else {
            pendingDialogs.offer(view)
        }
    }

    fun showNext() {
        // With no activity or a destroyed one, queued dialogs stay until reset.
        if (ActivityUtils.isNullOrDestroy(activity)) {
            return
        }
        pendingDialogs.poll()?.let {
            show(it)
        }
    }
}
