/*
 * Lets a host make a dress-up page reload or clear its data.
 */
package com.cyvetec.pay.member.personaldressup.inter

interface IDressUpDataProcessor {
    fun refreshData()
    fun onDataLoaded()
}
