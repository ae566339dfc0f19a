/*
 * Resolves a stats platform by id through KKServiceLoader; a null from the loader becomes a null
 * result.
 */
package com.cyvetec.library.stats.api

import com.cyvetec.library.base.KKServiceLoader

/**
 * 工厂类
 */
object StatPlatformFactory {
    fun findPlatform(id: String): IStatsPlatform? {
        return KKServiceLoader.getService(IStatsPlatform.SERVICE_ID, id) as IStatsPlatform?
    }
}
