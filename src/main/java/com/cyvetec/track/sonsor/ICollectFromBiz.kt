/*
 * Contract for business code that writes values for a requested set of keys into a CollectOutput.
 */
package com.cyvetec.track.sonsor

import com.cyvetec.library.collector.model.CollectOutput
import java.util.HashSet

/**
 * 收集业务
 *
 */
interface ICollectFromBiz {
    fun onCollect(keys: HashSet<String>, output: CollectOutput)
}
