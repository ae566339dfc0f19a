/*
 * Open base for ad settings: enabled and reported start false, and label starts null.
 */
package com.cyvetec.ad.param

open class AdParam {
    var enabled:Boolean = false

    var label:String? = null

    var reported = false
}
