/*
 * Process-wide slot that hands the caller's listener to TransferActivity.
 */
package com.cyvetec.library.libabroadsocial.libfacebook

import com.cyvetec.library.libabroadsocial.libapi.api.ILoginListener

object ILoginListenerManager {
    var listener: ILoginListener? = null
}
