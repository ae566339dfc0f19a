/*
 * Keeps a sliding window of resources just ahead of or behind the current position and reports
 * window changes to a ScheduleCallback. The observer builds the new window from dataSupplier for
 * up to range positions, then updateWindow compares it with the previous window: positions that
 * left are reported removed, new positions reported added. attach must run before the observable
 * fires, because callback is lateinit and the observer uses it. The observable is held only
 * weakly.
 */
package com.cyvetec.client.library.resourcepreload

import java.lang.ref.WeakReference

class PosBasedScheduler internal constructor(
    private val observableRef: WeakReference<PosChangedObservable>,
    private val dataSupplier: PosBasedDataSupplier,
    private val range: Int
) {
    private val preloaded = HashMap<Int, PreloadableResource>()
    private lateinit var callback: ScheduleCallback
    private val observer =
        object : PosChangedObserver {
            override fun onChanged() {
                // Reports every windowed resource as removed but keeps the map, so a later
                // updateWindow only adds positions missing from it.
                preloaded.forEach { (_, value) ->
                    callback.onResourceRemoved(value)
                }
            }

            override fun onForward(pos: Int, endPos: Int) {
                val map = LinkedHashMap<Int, PreloadableResource>()
                if (pos < endPos - 1) {
                    // With pos 10, endPos 12 and range 3 this loads only position 11, since
                    // min(11, 13) is 11.
                    for (i in pos + 1..Math.min(endPos - 1, pos + range)) {
                        dataSupplier.getResource(i)?.let { map.put(i, it) }
                    }
                }
                updateWindow(map)
            }

            override fun onBackward(pos: Int, endPos: Int) {
                val map = LinkedHashMap<Int, PreloadableResource>()
                // With pos 2 and range 5 this walks positions 1 and 0, stopping at 0.
                for (i in pos - 1 downTo Math.max(0, pos - range)) {
                    dataSupplier.getResource(i)?.let { map.put(i, it) }
                }
                updateWindow(map)
            }
        }

    private fun updateWindow(map: LinkedHashMap<Int, PreloadableResource>) {
        preloaded.forEach { (pos, resource) ->
            if (!map.containsKey(pos)) {
                callback.onResourceRemoved(resource)
            }
        }

        map.forEach { (pos, resource) ->
            if (!preloaded.containsKey(pos)) {
                callback.onResourceAdded(resource)
            }
        }

        // Replaced only after both passes, since each pass compares against the old window.
        preloaded.clear()
        preloaded.putAll(map)
    }


    fun attach(callback: ScheduleCallback) {
        this.callback = callback
        observableRef.get()?.addObserver(observer)
    }

}
