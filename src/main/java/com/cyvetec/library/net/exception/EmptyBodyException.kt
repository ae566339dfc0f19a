package com.cyvetec.library.net.exception

/**
 * Cause of a failure reported for a response without a body.
 */
class EmptyBodyException : Exception("response body is null")
