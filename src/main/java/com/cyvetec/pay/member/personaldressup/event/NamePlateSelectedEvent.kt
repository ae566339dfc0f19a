/*
 * Event carrying the chosen NameplateData to subscribers such as BottomButtonModule.
 */
package com.cyvetec.pay.member.personaldressup.event

import com.cyvetec.pay.member.personaldressup.data.NameplateData

class NamePlateSelectedEvent(val nameplateData:NameplateData)
