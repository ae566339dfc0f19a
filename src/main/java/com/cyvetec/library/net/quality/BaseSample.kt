/*
 * Contract for something that takes one network cost sample per call.
 */
package com.cyvetec.library.net.quality

/**
 *
 * 描述：请求网络请求开销采样接口
 */
interface BaseSample {
    fun collectSample()
}
