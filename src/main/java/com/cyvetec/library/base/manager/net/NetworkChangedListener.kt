/*
 * Callback contract notified of each detected network type or subtype change.
 */
package com.cyvetec.library.base.manager.net

interface NetworkChangedListener {
    fun onNetworkChanged(info: NetWorkChangeInfo)
}
