/*
 * Holds the set of listeners waiting for one permission's grant.
 */
package com.cyvetec.library.permission.guide

import java.util.concurrent.CopyOnWriteArraySet

class PermissionWaiter(private val key: String) {

    val listeners = CopyOnWriteArraySet<PermissionGrantedListener>()
}
