/*
 * Holds the skin theme's app resource and home resource, and either may be null.
 */
package com.cyvetec.skin.data

class SkinThemeResourceInfo {
    var appResource: AppResourceInfo? = null
    var homeResource: HomeResourceInfo? = null
}
