/*
 * Selects regex matching (SPLIT, PATTERN) or fixed indices (RANGE).
 */
package com.cyvetec.library.businessbase.util.span

enum class SpanEffectType {
    SPLIT,
    RANGE,
    PATTERN
}
