// Stand-in for the Tencent Cloud COS SDK (com.tencent.qcloud.core.auth): temporary upload credentials.
package com.tencent.qcloud.core.auth

interface QCloudLifecycleCredentials {
    val secretId: String?
    val secretKey: String?
    val token: String?
    val startTime: Long
    val expiredTime: Long
}

class SessionQCloudCredentials(
    override val secretId: String?,
    override val secretKey: String?,
    override val token: String?,
    override val startTime: Long,
    override val expiredTime: Long
) : QCloudLifecycleCredentials

abstract class BasicLifecycleCredentialProvider {
    protected abstract fun fetchNewCredentials(): QCloudLifecycleCredentials

    private var cached: QCloudLifecycleCredentials? = null

    /** The last credentials while they are valid, else fresh ones. */
    @Synchronized
    fun getCredentials(): QCloudLifecycleCredentials {
        val now = System.currentTimeMillis() / 1000
        val current = cached
        if (current != null && now < current.expiredTime) return current
        return fetchNewCredentials().also { cached = it }
    }
}
