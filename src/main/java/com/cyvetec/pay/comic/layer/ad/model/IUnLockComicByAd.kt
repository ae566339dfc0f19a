/*
 * Contract for an ad unlock result: its success flag and message.
 */
package com.cyvetec.pay.comic.layer.ad.model

/**
 * 看视频广告激励解锁结果
 */
interface IUnLockComicByAd {
    fun getSuccessText(): String
    fun isUnLockSuccess(): Boolean
}
