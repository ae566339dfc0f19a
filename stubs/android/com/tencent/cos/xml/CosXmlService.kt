// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml): the service an upload goes through. There
// is no COS here; uploads go to the endpoint named by the "cos.endpoint" system property (the local
// backend), and fail when none is set.
package com.tencent.cos.xml

import android.content.Context
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider

/**
 * Region and https are ignored here; the SDK derives its host and scheme from them.
 */
class CosXmlServiceConfig private constructor(val region: String?, val https: Boolean) {

    /** Base URL objects are PUT to, or null when no COS endpoint is configured. */
    val endpoint: String?
        get() = System.getProperty(ENDPOINT_PROPERTY)?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    class Builder {
        private var region: String? = null
        private var https = false

        fun setRegion(region: String): Builder = apply { this.region = region }

        fun isHttps(https: Boolean): Builder = apply { this.https = https }

        fun builder(): CosXmlServiceConfig = CosXmlServiceConfig(region, https)
    }

    companion object {
        const val ENDPOINT_PROPERTY = "cos.endpoint"
    }
}

class CosXmlService(
    val context: Context,
    val config: CosXmlServiceConfig,
    val credentialProvider: BasicLifecycleCredentialProvider
)
