package com.cyvetec.library.net.request

/**
 * 请求头的转换器
 */
interface IRequestHeaderConverter {
     /**
      * 返回请求头
      *
      */
     fun convert(): MutableMap<String, String>?
}
