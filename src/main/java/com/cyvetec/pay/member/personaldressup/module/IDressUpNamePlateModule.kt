/*
 * Implemented by DressUpNamePlateModule to load nameplate data and reset selection.
 */
package com.cyvetec.pay.member.personaldressup.module

interface IDressUpNamePlateModule {
    fun loadData()

    fun clearData()
}
