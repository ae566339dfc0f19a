/*
 * Singleton that drives the on-screen FPS monitor. On first access it reads the default display's
 * refresh rate into FPSConfig, so later slice calculations use the real frame interval. start
 * shows the overlay, begins Choreographer sampling in the controller and registers an
 * app-visibility listener. stop undoes the same three steps. The controller and the view manager
 * are created lazily. The controller forwards each computed slice to the view manager.
 */
package com.cyvetec.performance.fps

import android.annotation.SuppressLint
import android.content.Context
import android.view.WindowManager
import com.cyvetec.library.base.BaseApplication
import com.cyvetec.library.base.manager.ActivityRecordMgr

@SuppressLint("StaticFieldLeak")
object FPSMonitor {
    @JvmField
    val instance = this

    /**
     * Null slices, such as an empty sample, a sample over 60 s or a zero frame count, are skipped,
     * so the view only receives computed slices.
     */
    private val monitorController by lazy {
        FPSMonitorController {
            it?.let { slice -> fpsMonitorViewManager.update(slice) }
        }
    }

    private val fpsMonitorViewManager by lazy { FPSMonitorViewManager()}

    init {
        val context = BaseApplication.getInstance()
        initRefreshRate(context)
    }

    private fun initRefreshRate(context: Context){
        val wm =context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = wm.defaultDisplay
        // For example, 60 Hz gives about 16.67 ms per frame and 120 Hz gives about 8.33 ms.
        FPSConfig.frameIntervalMs = 1000f / defaultDisplay.refreshRate
        FPSConfig.targetFps =  defaultDisplay.refreshRate.toFloat()
    }

    fun start(): Boolean {
        fpsMonitorViewManager.show()
        monitorController.start()
        ActivityRecordMgr.getInstance().addAppVisibleChangeListener(foregroundListener)
        return true
    }

    fun stop() {
        monitorController.stop()
        fpsMonitorViewManager.hide()
        ActivityRecordMgr.getInstance().removeAppVisibleChangeListener(foregroundListener)
    }

    /**
     * Visibility changes only show or hide the overlay. They do not stop or restart the
     * controller.
     */
    private val foregroundListener: ActivityRecordMgr.AppVisibleChangeListener by lazy {
        object : ActivityRecordMgr.AppVisibleChangeListener {
            override fun onAppVisibleChange(visible: Boolean) {
                if (visible) {
                    fpsMonitorViewManager.show()
                } else {
                    fpsMonitorViewManager.hide()
                }
            }
        }
    }

}
