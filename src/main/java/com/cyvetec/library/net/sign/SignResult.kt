package com.cyvetec.library.net.sign

/**
 * SignResult
 * sign result
 */
class SignResult {
    /**
     * Starts empty; headers a signer puts here are its whole result.
     */
    val headers: MutableMap<String, String> = mutableMapOf()
}
