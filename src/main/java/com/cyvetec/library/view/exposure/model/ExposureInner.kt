/*
 * Holds an exposure type plus current and previous exposure-model maps.
 */
package com.cyvetec.library.view.exposure.model

class ExposureInner {

    var exposureType = 0

    var visibleViews: MutableMap<Any, ExposureModel>? = null
    var lastVisibleViews: MutableMap<Any, ExposureModel>? = null
}
