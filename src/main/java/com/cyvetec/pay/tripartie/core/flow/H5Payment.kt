package com.cyvetec.pay.tripartie.core.flow

import com.cyvetec.library.base.proguard.IKeepClass

/**
 * The pay type of an H5 payment result, as the page reads it.
 */
class H5Payment : IKeepClass {

    /**
     * Stays 0 with a null name when the page sends neither.
     */
    var type: Int = 0

    var name: String? = null
}
