/*
 * Exception for a failed upload-token fetch; errorMessage becomes the message and statusCode is
 * kept privately.
 */
package com.cyvetec.library.fileuploader.internal.exception

class TokenFetchException(private val statusCode: Int = 0, private val errorMessage: String? = "", cause: Throwable? = null) : Exception(errorMessage, cause) {
    companion object {}
}
