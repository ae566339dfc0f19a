// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml.model): an upload request and its result.
package com.tencent.cos.xml.model

class CosXmlRequest(val bucket: String, val cosPath: String, val srcPath: String)

class CosXmlResult(val httpCode: Int, val accessUrl: String)
