package com.cyvetec.library.common.oaid

/**
 * 获取 OAID的回调
 */
interface OaidCallback
