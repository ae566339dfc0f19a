/*
 * Holds one shared logger, tagged with biz "KK_NET", for network code.
 */
package com.cyvetec.library.net.util

import com.cyvetec.client.library.kklog.KKLogger

/**
 *
 *
 * KKNetLogger
 *
 */
object KKNetLogger {

    val logger = KKLogger(biz = "KK_NET")
}
