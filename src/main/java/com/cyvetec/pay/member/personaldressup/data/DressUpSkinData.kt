/*
 * Pairs an optional section title with an optional list of Skin entries.
 */
package com.cyvetec.pay.member.personaldressup.data

import com.cyvetec.skin.data.Skin

data class DressUpSkinData(val title: String?, val skins: ArrayList<Skin>?)
