/*
 * Models one filter option for the book shelf. Equality and hashing look only at text and
 * selected, so index, enabled and subText do not affect them.
 */
package com.cyvetec.user.bookshelf.model

class BookShelfFilterModel(
    val text: String? = null,
    var selected: Boolean = false
) {
    val index: Int? = null
    var enabled = false
    var subText: String? = null

    override fun equals(other: Any?) =
        this === other || (other is BookShelfFilterModel && this.text == other.text && this.selected == other.selected)

    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        // With text null and selected true, the hash is 31*0+1 = 1. Toggling selected changes the
        // hash.
        result = 31 * result + if (selected) 1 else 0
        return result
    }

    override fun toString(): String {
        return "BookShelfFilterModel(text=$text, isSelected=$selected)"
    }
}
