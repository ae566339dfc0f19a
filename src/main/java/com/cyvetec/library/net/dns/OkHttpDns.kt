/*
 * Adapts a NetDns resolver to OkHttp's Dns: it is tried first, and the system resolver is used
 * when it is absent or returns null; the result is logged.
 */
package com.cyvetec.library.net.dns

import android.util.Log
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns

class OkHttpDns(private val netDns: NetDns?) : Dns {

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress?> {

        val ipList = try {
            netDns?.resolve(hostname)
                ?: Dns.SYSTEM.lookup(hostname)
        } catch (exception: UnknownHostException) {
            // Any lookup failure surfaces with this fixed message; other exception types pass
            // through unchanged.
            throw UnknownHostException("UnknownHostException from dns...")
        }

        val result = ipList ?: ArrayList()
        Log.d("OkHttpDns", "return dns ipList is $result....")
        return result;
    }

}
