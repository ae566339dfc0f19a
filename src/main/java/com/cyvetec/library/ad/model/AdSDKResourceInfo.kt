package com.cyvetec.library.ad.model

/**
 * 三方 SDK 返回的素材信息，随曝光上报作调试信息
 *
 * @property c 素材原始链接，用于按 md5 过滤已被删除的素材
 */
class AdSDKResourceInfo(var c: String? = null)
