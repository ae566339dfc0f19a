package com.cyvetec.client.library.kklog

/**
 * KKLog配置项
 */
class Config {
    var logDir: String = ""  //日志文件的目录

    var logName: String = "" //日志文件名的前缀
        private set

    var cacheSize: Int = 0   //日志文件的最大尺寸

    var maxDays: Int = 0     //日志文件最大保留天数

    var cipherKey: String = ""   //日志加密key

    var enabled: Boolean = false //日志是否开启
}
