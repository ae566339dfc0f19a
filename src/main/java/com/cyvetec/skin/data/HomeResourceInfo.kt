/*
 * Holds optional home navigation and segment colors as strings, all null until assigned.
 */
package com.cyvetec.skin.data

class HomeResourceInfo {
    var navTitleDefaultColor: String? = null
    var navTitleSelectedColor: String? = null
    var navBackgroundColor: String? = null
    var segmentTitleColor: String? = null
    var segmentSelectedViewColor: String? = null
}
