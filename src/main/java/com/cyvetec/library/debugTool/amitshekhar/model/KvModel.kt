package com.cyvetec.library.debugTool.amitshekhar.model

/**
 * One key-value pair; either side may be null.
 */
data class KvModel(val key: String?, val value: String?)
