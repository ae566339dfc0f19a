package com.cyvetec.comic.rest.model.API.novel

/**
 * Kinds of novel card: the original novel of the comic, or novels like it.
 */
object NovelCardType {
    /**
     * These are const values, so they are copied into each caller at compile time.
     */
    const val CARD_TYPE_ORG = 1
    const val CARD_TYPE_SIMILAR = 2
}
