/*
 * A highlighted mention of a user, matched and shown as "@name " with a trailing space. It is
 * clickable only when a listener is set, and a click passes the uid and name to that listener.
 */
package com.cyvetec.library.ui.view.socialview

data class HighlightMentionUser(var uid: Long, var name: String, override val style: HighlightTextStyle) : IHighlightText {

    override val matchText: String
        get() = ("@$name ")
    val displayText: String
        get() = ("@$name ")

    /**
     * The listener is set after the primary constructor, so the generated equals and hashCode
     * ignore it.
     */
    constructor(uid: Long, name: String, style: HighlightTextStyle, onClickListener: ((Long, String) -> Unit)? = null) : this(uid, name, style) {
        this.onClickListener = onClickListener
    }

    var onClickListener: ((Long, String) -> Unit)? = null
    override val clickable: Boolean
        get() = (onClickListener != null)

    override fun onClick() {
        onClickListener?.invoke(uid, name)
    }

    fun isValid(): Boolean {
        // A blank name makes the mention invalid.
        return !name.isBlank()
    }
}
