/*
 * Applies a setting selected by a single byte flag.
 */
package com.cyvetec.comic.business.find.recmd2

interface ISettingController {
    fun applySetting(flag: Byte)
}
