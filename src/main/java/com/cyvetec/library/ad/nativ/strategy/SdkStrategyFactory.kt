/*
 * Maps a LoadStrategy value to a new strategy instance: Serialized and Concurrent each get their
 * own class.
 */
package com.cyvetec.library.ad.nativ.strategy

import com.cyvetec.library.ad.model.LoadStrategy

/**
 * SDK加载策略定义工厂类
 */
class SdkStrategyFactory {
    companion object {
        /**
         * 根据SDK加载策略定义，创建对应的策略类
         */
        fun createStrategy(strategy: LoadStrategy?): ISdkLoadStrategy? {
            // A null strategy or any other value yields null, which callers must handle.
            strategy?.let {
                return when (it) {
                    LoadStrategy.Serialized -> SdkSerializedStrategy()
                    LoadStrategy.Concurrent -> SdkConcurrentStrategy()
                    else -> null
                }
            } ?: return null
        }
    }
}
