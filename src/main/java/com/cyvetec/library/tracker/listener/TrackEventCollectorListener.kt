/*
 * Callback contract for event collection stages. Each hook has an empty default body, so
 * implementers override only the stages they need.
 */
package com.cyvetec.library.tracker.listener

import com.cyvetec.library.tracker.model.Event

/**
 * 描述：跟踪事件采集监听器：{
 * 1: onStart开始采集
 * 2: onCompleteInMainThread在主线程执行完成
 * 3: onCompleteInWorkerThread在子线程执行的
 * }
 */
interface TrackEventCollectorListener {
    fun onStart(event: Event) {}
    fun onCompleteInMainThread(event: Event) {}
    fun onCompleteInWorkerThread(event: Event) {}
}
