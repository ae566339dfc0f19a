package com.cyvetec.library.common.shumeng

/**
 * 获取数盟Id回调
 */
interface GetShuMengIdCallback
