package com.cyvetec.library.debugTool.amitshekhar.model

/**
 * Data payload listing key-value pairs.
 */
class KvListResponse(val list: List<KvModel>)
