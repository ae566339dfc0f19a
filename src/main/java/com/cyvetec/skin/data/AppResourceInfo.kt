/*
 * Holds optional tab bar ordering and red-dot settings, each null until assigned.
 */
package com.cyvetec.skin.data

class AppResourceInfo {
    var tabbarSortDict: TabBarSortDict? = null
    var redDotConfig: RedDotConfig? = null
}
