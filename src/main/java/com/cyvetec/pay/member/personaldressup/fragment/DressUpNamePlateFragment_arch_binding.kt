/*
 * Wires the nameplate fragment on construction. It creates a DressUpNamePlateController and a
 * PersonalDressUpProvider, registers both through ReflectRelationHelper, shares the fragment's
 * event processor with the provider and stores both in the fragment's lateinit fields.
 */
package com.cyvetec.pay.member.personaldressup.fragment

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.member.personaldressup.PersonalDressUpProvider
import com.cyvetec.pay.member.personaldressup.controller.DressUpNamePlateController

class DressUpNamePlateFragment_arch_binding(fragment: DressUpNamePlateFragment) {
    init {
        ReflectRelationHelper.attachEventProcessor(fragment, fragment.eventProcessor)
        val dressUpNamePlateController = DressUpNamePlateController()
        ReflectRelationHelper.addController(fragment, dressUpNamePlateController)
        fragment.dressUpNamePlateController = dressUpNamePlateController
        ReflectRelationHelper.attachEventProcessor(fragment, fragment.eventProcessor)
        val personalDressUpProvider = PersonalDressUpProvider()
        personalDressUpProvider.eventProcessor = fragment.eventProcessor
        ReflectRelationHelper.attachDataProvider(fragment, personalDressUpProvider)
        // The provider gets the fragment as its view and follows the fragment's arch lifecycle.
        personalDressUpProvider.archView = fragment
        fragment.registerArchLifeCycle(personalDressUpProvider)
        fragment.dressUpProvider = personalDressUpProvider
        // Both are initialized only after every field is assigned, the provider first.
        personalDressUpProvider.initArch()
        dressUpNamePlateController.initArch()
    }
}
