package com.cyvetec.library.net.codeprocessor

/**
 * Names of the JSON fields that carry the business status code and message in a client's responses.
 */
interface IResponseCodeKey {
    /**
     * Read with JSONObject.getInt, so the field must hold a number.
     */
    fun codeKey(): String

    fun messageKey(): String
}
