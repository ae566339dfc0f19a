/*
 * Callback that receives network status data, which may be null.
 */
package com.cyvetec.library.net.interceptor

interface INetStatusTrack {

    fun onStatus(status: NetStatusData?)

}
