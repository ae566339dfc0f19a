/*
 * Lazily builds a single process-wide config object with the library's KKConfigManager.create and
 * hands it out through getInstance. The private constructor keeps this class itself from being
 * instantiated. The builder takes debug mode from the staging check, a fixed app key and id, and
 * the global context, platform and channel.
 */
package com.cyvetec.app

import com.cyvetec.comic.network.NetWorkEnvHelper
import com.cyvetec.library.base.Global
import com.cyvetec.library.cloud.cloudconfig.IKKConfig
import com.cyvetec.library.cloud.cloudconfig.KKConfigInitBuilder
import com.cyvetec.library.cloud.cloudconfig.NetUrlConfig

open class KKConfigManager private constructor() {
    companion object {
        @Volatile
        private var sManager: IKKConfig? = null

        @JvmStatic
        fun getInstance(): IKKConfig {
            // Double-checked locking; @Volatile on sManager makes the published instance visible to
            // other threads without taking the lock.
            if (sManager == null) {
                synchronized(KKConfigManager::class.java) {
                    if (sManager == null) {
                        // The mock environment's host serves the cloud config too.
                        if (NetWorkEnvHelper.isMockEnv() && NetWorkEnvHelper.getMockHost().isNotEmpty()) {
                            // Runs only inside the first getInstance call, before create, so the
                            // builder sees the mock host in the shared AD_CONFIG.
                            NetUrlConfig.AD_CONFIG.officialUrl = NetWorkEnvHelper.getMockHost()
                        }
                        // Fully qualified because the library class has the same simple name as
                        // this one.
                        sManager = com.cyvetec.library.cloud.cloudconfig.KKConfigManager.create(KKConfigInitBuilder()
                                .setDebugMode(NetWorkEnvHelper.isStagingEnv())
                                .setAppKey("cyvetec")
                                .setContext(Global.getContext())
                                .setPlatform(Global.getPlatform())
                                .setChannel(Global.getChannel().toString())
                                .setAppId("cyvetec"))
                    }
                }
            }
            // Non-null here, since either this call or an earlier one has assigned it.
            return sManager!!
        }
    }
}
