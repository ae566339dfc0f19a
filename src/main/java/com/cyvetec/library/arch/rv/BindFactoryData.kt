/*
 * Pairs one bind factory with the view types it serves.
 */
package com.cyvetec.library.arch.rv

class BindFactoryData {
    var bindFactory: BindFactory? = null
    val viewTypes: MutableList<Int> = arrayListOf()
}
