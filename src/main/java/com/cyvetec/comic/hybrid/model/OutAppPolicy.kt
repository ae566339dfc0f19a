/*
 * Policy kinds whose declaration order fixes their ordinals and codes.
 */
package com.cyvetec.comic.hybrid.model

enum class OutAppPolicy {
    POP_BY_ID,
    POP_BY_OBJECT,
    POP_ALLOWED,
    DEFAULT
}
