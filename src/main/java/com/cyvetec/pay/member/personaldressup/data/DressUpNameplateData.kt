/*
 * Pairs an optional section title with an optional nameplate list.
 */
package com.cyvetec.pay.member.personaldressup.data

data class DressUpNameplateData(val title: String?, val nameplates: ArrayList<NamePlate>?)
