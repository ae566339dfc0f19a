package com.cyvetec.comic.hybrid.manager

/**
 * Outcome of opening a third-party app by [schema]; [failMsg] says why it failed.
 */
data class LaunchAppResult(
    val schema: String?,
    val launchResult: Boolean,
    val failMsg: String? = null
)
