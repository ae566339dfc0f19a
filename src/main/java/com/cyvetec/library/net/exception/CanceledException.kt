package com.cyvetec.library.net.exception

/**
 * Cause of a failure reported for a call that was canceled.
 */
class CanceledException : Exception("request is cancel")
