/*
 * Derives a visitor token from the device's prefixed and plain Android ids by hashing them with
 * MDUtils.
 */
package com.cyvetec.comic.manager

import com.cyvetec.app.Client
import com.cyvetec.library.businessbase.util.MDUtils

object VisitorManager {

    // 访客标识：visiter 与 y-device 拼接后按 UTF-8 做 MD5
   fun buildVisitorToken():String{
       val signature:String = "visiter=${Client.getPrefixedAndroidId()}&y-device=${Client.getAndroidId()}"
       return MDUtils.digestString(signature,"UTF-8")
    }
}
