/*
 * Holds debug track events in memory and feeds them to the floating viewer. Events can arrive on
 * any thread, but they are always appended on the main thread. After each append, the open float
 * windows are refreshed. While the viewer is disabled, the buffer is emptied whenever it grows
 * past its cap.
 */
package com.cyvetec.library.tracker.viewer

import android.os.Looper
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.tracker.listener.TrackEventCollectorListener
import com.cyvetec.library.tracker.model.Event

/**
 *
 * 跟踪调试数据
 */
internal object TrackViewerDataManager: TrackEventCollectorListener {

    /**
     * Read and written only on the main thread through addEvent and clearData.
     */
    private val mEventList = mutableListOf<Event>()

    //当不显示悬浮窗时，最大保存的数量
    private const val MAX_SIZE_WHEN_NOT_SHOW_VIEWER = 200

    fun getData(): List<Event> {
        // Returns the live list, not a copy, so callers see later additions and clears.
        return mEventList
    }

    fun getDataCount(): Int {
        return mEventList.size
    }

    fun clearData() {
        mEventList.clear()
        TrackViewerFloatWindowManager.notifyDataSetChanged(mEventList)
    }

    fun addEvent(event: Event) {
        val isMainThread = Looper.getMainLooper().thread == Thread.currentThread()
        if (!isMainThread) {
            ThreadPoolUtils.runOnMainThread(Runnable { addEventInner(event) })
        } else {
            addEventInner(event)
        }
    }

    internal fun addEventInner(event: Event) {
        mEventList.add(event)
        TrackViewerFloatWindowManager.notifyDataSetChanged(mEventList)

        // With the viewer off, the list is emptied completely once the 201st event arrives, rather
        // than trimmed to the cap.
        if (!TrackViewerFloatWindowManager.canShowWindow && mEventList.size > MAX_SIZE_WHEN_NOT_SHOW_VIEWER) {
            mEventList.clear()
        }
    }
}
