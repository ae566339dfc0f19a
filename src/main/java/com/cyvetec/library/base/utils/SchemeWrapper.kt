package com.cyvetec.library.base.utils

/**
 * URI schemes and the prefix each puts before a path or address.
 */
enum class SchemeWrapper(val scheme: String) {
    HTTP("http"),
    HTTPS("https"),
    FILE("file"),
    CONTENT("content"),
    ASSETS("assets");

    val schemaStart: String
        get() = "$scheme://"

    /** The path or address with this scheme in front, unless it already has it. */
    fun wrap(path: String?): String {
        val value = path.orEmpty()
        return if (value.startsWith(schemaStart)) value else schemaStart + value
    }
}
