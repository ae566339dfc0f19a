package com.cyvetec.library.net.model

/**
 * How response bodies are parsed.
 */
enum class ParseType {
    /**
     * The only parse type, so every response body goes through the same parsing path.
     */
    TYPE_COMMON_GSON
}
