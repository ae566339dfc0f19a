/*
 * Cancels a weakly held toast when the watched view detaches; attaching does nothing, and a
 * collected toast is skipped.
 */
package com.cyvetec.video.player.util

import android.view.View
import android.widget.Toast
import java.lang.ref.WeakReference

/**
 * 视图脱离窗口时取消Toast的Listener
 **/
internal class ToastDetachListener(private val toastRef: WeakReference<Toast>) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View?) {

    }

    override fun onViewDetachedFromWindow(v: View?) {
        toastRef.get()?.cancel()
    }
}
