/*
 * Keeps the gap between local and server clocks in seconds, set by the response interceptor, plus
 * a chain token used as a service base URL, and checks a URL's hex "t" time against the corrected
 * clock.
 */
package com.cyvetec.video.player.antichain

import android.net.Uri

object AntiTheftChainManager {
    //本地时间和Server时间的差值
    private var serverTimeOffset = -1L

    fun setServerTimeOffset(offset: Long) {
        serverTimeOffset = offset
    }

    public var chainToken: String? = null

    fun isUrlValid(url: String?): Boolean {
        url?.let {url ->
            if(url.isNotEmpty()) {
                val parse = Uri.parse(url)
                val chain = parse.getQueryParameter("t")
                if (serverTimeOffset != -1L && !chain.isNullOrEmpty()) {
                    val serverTime = System.currentTimeMillis() / 1000
                    // "t" 参数为十六进制秒数
                    val targetTime = Integer.parseInt(chain, 16).toLong()
                    // True only when the corrected clock is past t: "64" parses to 100, and clock
                    // 90 plus offset 20 gives 110, so true.
                    return (serverTime + serverTimeOffset) - targetTime > 0
                }
            }


        }

        return false
    }


}
