/*
 * Holds a thumbnail video's width and height, both null until set.
 */
package com.cyvetec.ad.model.adthumb

class AdThumbVideoModel {
    var videoWidth: Int? = null
    var videoHeight: Int? = null
}
