package com.cyvetec.library.ad.nativ.sdk

/**
 * 标记不交给三方 SDK 注册点击的 View
 */
interface ISdkClickableFilterView
