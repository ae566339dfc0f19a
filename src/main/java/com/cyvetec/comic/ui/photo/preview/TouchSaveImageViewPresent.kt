/*
 * Shows and hides the touch-save image view through delayed runnables posted on a handler that the
 * caller supplies. bindHandler must be called first, because every other method returns at once
 * while the handler is null. The show and hide paths each remove the opposite pending task before
 * they post their own, so only the most recent request takes effect. Both tasks do nothing when no
 * listener is bound.
 */
package com.cyvetec.comic.ui.photo.preview

import com.cyvetec.library.base.utils.NoLeakHandler
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV

/**
 *
 * @description control the visibility of touch save image view
 */
class TouchSaveImageViewPresent : BasePresent() {

    /**
     * Bound by the MVP base through this annotation. The tasks below read it when they run, not
     * when they are posted.
     */
    @BindV
    private var listener: TouchSaveImageViewPresentListener? = null
    /**
     * Supplied from outside, and may be null or replaced at any time.
     */
    private var handler: NoLeakHandler? = null
    private val viewGoneTask: Runnable = Runnable {
        if (listener == null) {
            return@Runnable
        }
        listener!!.onViewGone()
    }
    private val viewVisibleTask: Runnable = Runnable {
        if (listener == null) {
            return@Runnable
        }
        listener!!.onViewVisible()
    }

    /**
     * 控制层的 listener
     */
    interface TouchSaveImageViewPresentListener {

        /**
         * change the view to gone
         */
        fun onViewGone()

        /**
         * change the view to visible
         */
        fun onViewVisible()
    }

    fun bindHandler(handler: NoLeakHandler?) {
        this.handler = handler
    }

    fun touchSaveImageViewGoneImmediately() {
        if (handler == null) {
            return
        }
        // Drops any pending show so that it cannot undo this hide.
        handler!!.removeCallbacks(viewVisibleTask)
        handler!!.post(viewGoneTask)
    }

    fun touchSaveImageViewGone() {
        if (handler == null) {
            return
        }
        handler!!.removeCallbacks(viewVisibleTask)
        // Hides the view after 5000 ms unless touchSaveImageViewVisible or cancelGoneTask runs
        // first.
        handler!!.postDelayed(viewGoneTask, 5000)
    }

    fun touchSaveImageViewVisible() {
        if (handler == null) {
            return
        }
        // Cancels a pending delayed hide, so the view stays visible until the next hide call.
        handler!!.removeCallbacks(viewGoneTask)
        handler!!.post(viewVisibleTask)
    }

    fun cancelGoneTask() {
        if (handler == null) {
            return
        }
        handler!!.removeCallbacks(viewGoneTask)
    }

    fun cancelVisibleTask() {
        if (handler == null) {
            return
        }
        handler!!.removeCallbacks(viewVisibleTask)
    }
}
