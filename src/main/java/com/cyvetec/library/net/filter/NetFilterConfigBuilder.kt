/*
 * Holds the white-list and black-list settings that NetFilterManager reads to decide whether a
 * host skips an interceptor. Instances come only from create(), and each setter returns the same
 * builder for chaining.
 */
package com.cyvetec.library.net.filter

/**
 *
 * NetFilterConfigBuilder
 */
class NetFilterConfigBuilder private constructor() {

    var whiteListEnabled: Boolean = false
        private set
    var blackListEnabled: Boolean = false
        private set
    var whiteList: MutableList<String>? = mutableListOf()
        private set
    var blackList: MutableList<String>? = mutableListOf()
        private set

    /**
     * 设置白名单
     */
    fun setWhiteListEnabled(whiteListEnabled:Boolean): NetFilterConfigBuilder {
        this.whiteListEnabled = whiteListEnabled
        return this
    }

    /**
     * 设置白名单
     */
    fun setWhiteList(whiteList: MutableList<String>?): NetFilterConfigBuilder {
        // Null is accepted. An empty list matches no host, so with the white list enabled every
        // host is filtered.
        this.whiteList = whiteList
        return this
    }



    companion object {

        fun create(): NetFilterConfigBuilder {
            return NetFilterConfigBuilder()
        }

    }
}
