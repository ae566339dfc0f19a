/*
 * Single-method contract: an implementer carries out its whole jump logic inside jump().
 */
package com.cyvetec.comic.business.deeplink

interface IDeepLinkJump {

    /**
     * 跳转逻辑
     */
    fun jump()
}
