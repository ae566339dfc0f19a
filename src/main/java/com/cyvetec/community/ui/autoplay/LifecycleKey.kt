/*
 * Declares a nullable key identifying an object.
 */
package com.cyvetec.community.ui.autoplay

interface LifecycleKey {

    fun getKey(): Any?
}
