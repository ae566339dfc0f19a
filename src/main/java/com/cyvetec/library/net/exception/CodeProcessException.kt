package com.cyvetec.library.net.exception

/**
 * @Desc: 内部code处理校验出错异常，统一原因提示
 */
class CodeProcessException(private val code: Int, message: String?) : Exception(message)
