/*
 * Tracks the debug viewer's floating windows as a stack, with the newest view at the end, and
 * persists whether the viewer may be shown. Views are pushed by addView or recordView and popped
 * by removeTopView or removeAllView. notifyDataSetChanged pushes new data into any float button or
 * list layout currently on the stack.
 */
package com.cyvetec.library.tracker.viewer

import android.os.Build
import android.view.View
import android.view.WindowManager
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.model.Event
import com.cyvetec.library.tracker.util.PreferenceStorageUtil
import com.cyvetec.library.ui.floatwindow.FloatWindowManager
import com.cyvetec.library.ui.floatwindow.style.FloatWindowStyle

internal object TrackViewerFloatWindowManager {

    /**
     *
     * 判断能否展示悬浮窗
     */
    var canShowWindow = false
        set(value) {
            // Every assignment is written through to preferences, including the one in init.
            field = value
            //写入文件
            PreferenceStorageUtil.setValue("key_track_viewer_open", value)
        }

    private val mFloatWindowList = mutableListOf<View>()

    init {
        // The viewer stays off unless logging is enabled, and the init assignment writes that
        // result back to storage.
        canShowWindow = LogUtils.isEnabled && PreferenceStorageUtil.getBooleanValue("key_track_viewer_open", false)
    }

    fun addView(view: View, layoutParams: WindowManager.LayoutParams) {
        // The view is pushed only if the window manager reports that it was added.
        if (FloatWindowManager.addViewWithStyle(view, layoutParams, FloatWindowStyle.COMMON)) {
            mFloatWindowList.add(view)
        }
    }
    /**
     *
     * 记录窗口
     */
    fun recordView(view: View) {
        // Used for views that add themselves to the window, such as the float button.
        mFloatWindowList.add(view)
    }

    fun removeTopView() {
        if (mFloatWindowList.size == 0) {
            return
        }

        val view = mFloatWindowList[mFloatWindowList.size-1]
        // isAttachedToWindow needs API 19; on older versions removal is attempted unconditionally.
        val canRemove = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.isAttachedToWindow
        } else {
            true
        }

        if (canRemove) {
            FloatWindowManager.removeView(view)
            // A top view that is not attached stays on the stack, so repeated calls keep targeting
            // it.
            mFloatWindowList.remove(view)
        }
    }

    fun removeAllView() {
        mFloatWindowList.forEach {
            val canRemove = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                it.isAttachedToWindow
            } else {
                true
            }
            if (canRemove) FloatWindowManager.removeView(it)
        }

        // The stack is cleared even for views that were skipped because they were not attached.
        mFloatWindowList.clear()
    }

    /**
     *
     * 如果有弹窗，则返回true
     */
    fun hasTopView(): Boolean {
        // With one view, usually the float button, this is false; any view above the bottom one
        // makes it true.
        return mFloatWindowList.size > 1
    }

    /**
     *
     * 刷新数据，更新界面UI
     */
    fun notifyDataSetChanged(eventList: MutableList<Event>) {
        // Other view types on the stack, such as the detail layout, are not refreshed.
        mFloatWindowList.forEach {
            if (it is TrackViewerFloatButton) {
                    it.setCount(eventList.size)
            } else if (it is TrackListLayout) {
                it.setEventList(eventList)
            }
        }
    }

    fun viewLevel(): Int {
        return mFloatWindowList.size
    }
}
