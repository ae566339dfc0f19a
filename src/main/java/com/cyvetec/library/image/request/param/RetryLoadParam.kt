/*
 * Holds a key and a retry callback for reloading an image. Instances come only from create(), and
 * the setters return the same instance so calls can be chained.
 */
package com.cyvetec.library.image.request.param

class RetryLoadParam private constructor() {

    private var key: String? = null
    private var retryCount: Int = 0
    private var retryAction: (() -> Unit)? = null

    fun setKey(key: String?): RetryLoadParam {
        this.key = key
        return this
    }


    fun setRetryAction(retryAction: (() -> Unit)?): RetryLoadParam {
        this.retryAction = retryAction
        return this
    }


    fun getKey(): String? {
        return key
    }

    fun getRetryCount(): Int {
        return retryCount
    }

    /**
     * Null until setRetryAction is given a non-null callback.
     */
    fun getRetryAction(): (() -> kotlin.Unit)? {
        return retryAction
    }

    companion object {

        fun create(): RetryLoadParam {
            return RetryLoadParam()
        }
    }

}
