/*
 * Callback contract that receives a memory quality snapshot and the latest trim level.
 */
package com.cyvetec.library.base.listener

import com.cyvetec.library.base.state.MemoryQuality

interface MemoryStateChangeListener {
    fun onMemoryStateChanged(memoryState: MemoryQuality, memoryLevel: Int)
}
