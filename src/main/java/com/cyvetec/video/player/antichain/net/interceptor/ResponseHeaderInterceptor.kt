/*
 * Reads the Date header of each response it sees, parses it as GMT and stores local seconds minus
 * server seconds in AntiTheftChainManager for isUrlValid; the response itself is returned
 * unchanged.
 */
package com.cyvetec.video.player.antichain.net.interceptor

import com.cyvetec.annotation.net.GlobalInterceptor
import com.cyvetec.library.net.interceptor.IChain
import com.cyvetec.library.net.interceptor.INetInterceptor
import com.cyvetec.library.net.response.NetResponse
import com.cyvetec.video.player.antichain.AntiTheftChainManager
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Description : Response header 拦截器
 */
@GlobalInterceptor
class ResponseHeaderInterceptor : INetInterceptor {
    companion object {
        private var dateHeaderName: String = "date"
        /**
         * Matches the HTTP date form with English day and month names, which is why the parser
         * uses Locale.US.
         */
        private var dateFormat: String = "EEE, dd MMM y HH:mm:ss 'GMT'"
        private val gmtTimeZone = TimeZone.getTimeZone("GMT")
    }
    override fun intercept(chain: IChain): NetResponse {
        val response = chain.proceed(chain.request)
        val gmtTimeString = response?.getHeader(dateHeaderName)
        val gmtTime = parseGmtTime(gmtTimeString)
        // This runs before the check, so with no header it is -1/1000 = 0 and is simply not used.
        val serverTime = gmtTime/1000

        if(gmtTime != -1L) {
            val systemTime = System.currentTimeMillis()/1000
            // For example, local 1000 and server 990 give an offset of 10.
            val timeOffset = systemTime - serverTime
            AntiTheftChainManager.setServerTimeOffset(timeOffset)
        }
        return response
    }

    /**
     * 解析GMT时间
     */
    private fun parseGmtTime(gmtTime: String?): Long {
        if(gmtTime == null) {
            return -1
        }
        val dateFormat = SimpleDateFormat(dateFormat, Locale.US)
        dateFormat.timeZone = gmtTimeZone
        // Malformed text makes parse throw ParseException, which escapes intercept.
        val date = dateFormat.parse(gmtTime)
        return date.time
    }

}
