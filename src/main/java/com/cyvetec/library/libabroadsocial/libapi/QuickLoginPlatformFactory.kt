/*
 * Looks up the login platform registered with KKServiceLoader under the IQuickLoginPlatform
 * interface name, keyed by the id as a string, so id 2 is found under "2"; returns null if none is
 * registered.
 */
package com.cyvetec.library.libabroadsocial.libapi

import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.libabroadsocial.libapi.api.IQuickLoginPlatform

object QuickLoginPlatformFactory {
    @JvmStatic
    fun createPlatform(platformId: Int): IQuickLoginPlatform? {
        val service = KKServiceLoader.getService(
            IQuickLoginPlatform::class.java.name,
            platformId.toString()
        ) as IQuickLoginPlatform?

        return service ?: null
    }
}
