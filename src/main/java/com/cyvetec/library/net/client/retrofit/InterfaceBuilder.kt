package com.cyvetec.library.net.client.retrofit

import com.cyvetec.library.net.model.ParseType

/**
 * Where a Retrofit service interface points and how its responses are parsed.
 */
class InterfaceBuilder {

    var baseUrl: String = ""
        private set

    var parseType: ParseType = ParseType.TYPE_COMMON_GSON
        private set

    fun baseUrl(baseUrl: String?): InterfaceBuilder {
        // Null becomes an empty string, which Retrofit's baseUrl rejects with an exception when
        // the service is built.
        this.baseUrl = baseUrl ?: ""
        return this
    }

    fun parseType(parseType: ParseType): InterfaceBuilder {
        this.parseType = parseType
        return this
    }
}
