/*
 * Builds upload keys by joining System.nanoTime() and a ten-digit random number with an
 * underscore, e.g. 98765432100_1234567890.
 */
package com.cyvetec.library.fileuploader.internal

import com.cyvetec.library.base.utils.RandomUtil

/**
 * 七牛上传/返回的KEY辅助工具类
 */

object KeyFactoryHelper {

    /**
     * 生成形如 纳秒时间_随机数 的key
     */
    @JvmStatic
    fun generateKey(): String {
        val tNum = System.nanoTime()
        return tNum.toString() + "_" + RandomUtil.generateTenDigitNumber()
    }
}
