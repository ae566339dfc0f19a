/*
 * Pairs one create factory with the view types it handles.
 */
package com.cyvetec.library.arch.rv

class CreateFactoryData {
    var createFactory: CreateFactory? = null
    val viewTypes: MutableList<Int> = arrayListOf()
}
