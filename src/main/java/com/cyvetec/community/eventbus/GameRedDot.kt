/*
 * Event carrying a visibility flag and a source string.
 */
package com.cyvetec.community.eventbus

class GameRedDot(var isVisible: Boolean, var from: String) {
    companion object {}
}
