/*
 * Holds a nullable count, title and subtitle, and treats two messages as equal when all three
 * match, with nulls matching nulls.
 */
package com.cyvetec.comic.business.unread

class ComicVideoTabUnreadMessage(
    private val count: Int?,
    private val title: String?,
    private val subtitle: String?
) {

    override fun equals(other: Any?): Boolean {
        if (other is ComicVideoTabUnreadMessage) {
            return other.count == count
                    && other.title == title
                    && other.subtitle == subtitle
        }
        return false
    }
}
