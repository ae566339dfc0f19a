/*
 * Mutable holder pairing light-mode and dark-mode resource info; both start null.
 */
package com.cyvetec.skin.data

class SkinConfigure {
    var lightMode: SkinThemeResourceInfo? = null
    var darkMode: SkinThemeResourceInfo? = null
}
