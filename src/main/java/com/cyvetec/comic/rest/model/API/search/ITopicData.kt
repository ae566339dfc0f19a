package com.cyvetec.comic.rest.model.API.search

/**
 * id returns a non-null Long, while name and categories may be null.
 */
interface ITopicData {
    fun name(): String?
    fun categories(): String?
    fun id(): Long
    fun isFav(): Boolean
    fun setFav(isFav: Boolean)

    /**
     * Id the favourite action works on.
     */
    fun getFavId(): Long
}
