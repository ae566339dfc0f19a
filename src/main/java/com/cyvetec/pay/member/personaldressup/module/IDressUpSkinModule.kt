/*
 * Implemented by DressUpSkinModule to load skin data and reset selection.
 */
package com.cyvetec.pay.member.personaldressup.module

interface IDressUpSkinModule {
    fun loadData()

    fun clearData()
}
