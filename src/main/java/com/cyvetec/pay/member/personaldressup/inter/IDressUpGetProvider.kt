/*
 * Exposes a PersonalDressUpProvider to other pages; the result may be null.
 */
package com.cyvetec.pay.member.personaldressup.inter

import com.cyvetec.pay.member.personaldressup.PersonalDressUpProvider

interface IDressUpGetProvider {
    fun getPersonalDressUpProvider(): PersonalDressUpProvider?
}
