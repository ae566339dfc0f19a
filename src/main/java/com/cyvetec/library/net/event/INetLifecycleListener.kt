/*
 * Callback that receives the lifecycle information of one network call.
 */
package com.cyvetec.library.net.event

interface INetLifecycleListener {
    fun onLifecycle(info: INetLifecycleInfo)
}
