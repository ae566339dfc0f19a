/*
 * Prefixes the message with "error: "; a null message gives "error: null".
 */
package com.cyvetec.library.collector

class CollectorErrorException(errorMsg: String?) : Exception("error: $errorMsg")
