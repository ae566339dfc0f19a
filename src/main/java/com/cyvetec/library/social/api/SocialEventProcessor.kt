/*
 * Static forwarder that hands stream and string network requests to a delegate set at runtime, so
 * Java callers can invoke them statically.
 */
package com.cyvetec.library.social.api

import java.io.InputStream

/**
 * Proxy of [ISocialEventDelegate]
 */
object SocialEventProcessor {
    /**
     * Must be assigned before any call, since reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: ISocialEventDelegate

    /**
     * Exceptions from the delegate reach the caller unchanged, for both methods.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun openInputStream(url: String, headers: Map<String, String>?): InputStream {
        return delegate.openInputStream(url, headers)
    }

    @JvmStatic
    @Throws(Exception::class)
    fun requestString(url: String, headers: Map<String, String>?): String {
        return delegate.requestString(url, headers)
    }

    interface ISocialEventDelegate {
        @Throws(Exception::class)
        fun openInputStream(url: String, headers: Map<String, String>?): InputStream

        @Throws(Exception::class)
        fun requestString(url: String, headers: Map<String, String>?): String
    }
}
