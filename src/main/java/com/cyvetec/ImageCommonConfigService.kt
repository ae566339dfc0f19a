package com.cyvetec

import com.cyvetec.android.arouter.facade.template.IProvider
import java.io.File

/**
 * Provider contract for the large-image cache settings: expiry time, directory and key; a null
 * directory is allowed.
 */
interface ImageCommonConfigService : IProvider {
    /**
     * 获取大图 cache 默认时长配置
     */
    fun getCacheExpireTime(): Long

    /**
     * 获取大图 cache 默认目录配置
     */
    fun getCacheDir(): File?

    /**
     * 获取大图 cache 默认 key 配置
     */
    fun getCacheKey(): String
}
