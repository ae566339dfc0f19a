// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml.exception): upload errors on this side and
// from the service.
package com.tencent.cos.xml.exception

class CosXmlClientException(message: String, cause: Throwable? = null) : Exception(message, cause)

class CosXmlServiceException(val statusCode: Int, message: String) : Exception(message)
