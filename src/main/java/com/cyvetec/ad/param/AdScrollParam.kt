/*
 * Holds a scroll offset and an index, both zero unless set.
 */
package com.cyvetec.ad.param

class AdScrollParam(var offset: Int = 0) {
    var index = 0

    companion object {

    }
}
