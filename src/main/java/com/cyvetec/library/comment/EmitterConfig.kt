/*
 * Holds the string keys for emitter data, such as the launch Intent extra key.
 */
package com.cyvetec.library.comment

class EmitterConfig {
    companion object {
        val textKey = "text"
        val paramKey = "emitter_dialog_param"
        val mentionUsersKey = "mention_users"
    }
}
