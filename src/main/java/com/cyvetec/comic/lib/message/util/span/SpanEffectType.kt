/*
 * Chooses how processItems locates the text a SpanItemData rule styles.
 */
package com.cyvetec.comic.lib.message.util.span

enum class SpanEffectType { SPLIT, RANGE, PATTERN }
