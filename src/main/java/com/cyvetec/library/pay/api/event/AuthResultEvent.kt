/*
 * Carries an optional authorization-result Bundle that outside code can only read.
 */
package com.cyvetec.library.pay.api.event

import android.os.Bundle

class AuthResultEvent {
    var bundle: Bundle? = null //授权结果返回的data数据
        private set
}
