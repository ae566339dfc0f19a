/*
 * Marker type for DressUpTabModule; it declares no members at all.
 */
package com.cyvetec.pay.member.personaldressup.module

interface IDressUpTabModule {
}
