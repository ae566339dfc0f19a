/*
 * Reads call counts from the OkHttp dispatcher of a RealNetWorkClient. Any other client, or null,
 * gives -1.
 */
package com.cyvetec.library.net.provider

import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.RealNetWorkClient

/**
 * 网络调用工具类
 */
object NetCallHelper {

    /**
     * Returns the number of calls queued in the dispatcher, not a status code.
     */
    fun getCurrentStatusCode(client: INetWorkClient?): Int {
        return if (client is RealNetWorkClient) {
            client.okHttpClient.dispatcher().queuedCallsCount()
        } else {
            -1
        }
    }

    /**
     * Returns the number of calls currently running, not an error code.
     */
    fun getCurrentErrorCode(client: INetWorkClient?): Int {
        return if (client is RealNetWorkClient) {
            client.okHttpClient.dispatcher().runningCallsCount()
        } else {
            -1
        }
    }

}
