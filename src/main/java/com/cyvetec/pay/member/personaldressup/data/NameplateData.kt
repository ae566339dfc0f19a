/*
 * Holds a required nameplate id together with an optional URL string.
 */
package com.cyvetec.pay.member.personaldressup.data

data class NameplateData(val id: Long, val url: String?)
