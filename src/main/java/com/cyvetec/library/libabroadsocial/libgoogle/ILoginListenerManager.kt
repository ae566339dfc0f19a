/*
 * Holds the listener until this package's TransferActivity reports.
 */
package com.cyvetec.library.libabroadsocial.libgoogle

import com.cyvetec.library.libabroadsocial.libapi.api.ILoginListener

object ILoginListenerManager {
    var listener: ILoginListener? = null
}
