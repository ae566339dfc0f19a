/*
 * Event with a private fav flag and id, defaulting to false and 0.
 */
package com.cyvetec.community.eventbus

data class PostAttentionEvent(private var fav: Boolean = false, private var id: Long = 0L)
