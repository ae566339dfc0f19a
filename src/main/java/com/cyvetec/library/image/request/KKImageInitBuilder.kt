/*
 * Holds the image library's startup settings: cache size, cache directory, cache name and network
 * interceptors. The values are collected through the nested fluent Builder and copied across by
 * build. The outer class has a private constructor and private setters, so once it is built, only
 * applyBuilder can change it.
 */
package com.cyvetec.library.image.request

import com.cyvetec.library.net.interceptor.INetInterceptor
import java.io.File

/**
 * 图片库初始化时设置的参数
 *
 */
class KKImageInitBuilder private constructor() {

    /**
     * 图片文件缓存最大值
     */
    var cacheSize: Long = 0
        private set
    var cacheDir: File? = null
        private set
    var cacheName: String? = null
        private set
    /**
     * 自定义[INetInterceptor]
     */
    var interceptors: List<INetInterceptor> = ArrayList()
        private set

    fun applyBuilder(builder: Builder): KKImageInitBuilder {
        cacheSize = builder.cacheSize
        cacheName = builder.cacheName
        cacheDir = builder.cacheDir
        // Shares the Builder's mutable list instead of copying it, so interceptors added to the
        // Builder after build also appear here.
        interceptors = builder.interceptors
        return this
    }

    class Builder {

        /**
         * 图片文件缓存最大值
         */
        var cacheSize: Long = 0
            private set
        var cacheDir: File? = null
            private set
        var cacheName: String? = null
            private set
        /**
         * 自定义[INetInterceptor]
         */
        val interceptors: MutableList<INetInterceptor> = ArrayList<INetInterceptor>()

        fun addInterceptor(interceptor: INetInterceptor?): Builder {
            // Null interceptors are ignored, while duplicates are kept and appear twice.
            if (null != interceptor) {
                interceptors.add(interceptor)
            }
            return this
        }

        fun setCacheName(cacheName: String?): Builder {
            this.cacheName = cacheName
            return this
        }

        /**
         * @param cacheSize 缓存最大size
         */
        fun setCacheSize(cacheSize: Long): Builder {
            this.cacheSize = cacheSize
            return this
        }

        fun setCacheDir(cacheDir: File?): Builder {
            this.cacheDir = cacheDir
            return this
        }

        fun build(): KKImageInitBuilder {
            // Each call makes a new instance.
            return KKImageInitBuilder().applyBuilder(this)
        }
    }
}
