/*
 * Wires the skin fragment on construction. It creates a DressUpSkinController and a
 * PersonalDressUpProvider, registers them through ReflectRelationHelper with the fragment as view
 * and event source, and assigns both to the fragment's lateinit fields.
 */
package com.cyvetec.pay.member.personaldressup.fragment

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.member.personaldressup.PersonalDressUpProvider
import com.cyvetec.pay.member.personaldressup.controller.DressUpSkinController

class DressUpSkinFragment_arch_binding(fragment: DressUpSkinFragment) {
    init {
        ReflectRelationHelper.attachEventProcessor(fragment, fragment.eventProcessor)
        val dressUpSkinController = DressUpSkinController()
        ReflectRelationHelper.addController(fragment, dressUpSkinController)
        fragment.dressUpSkinController = dressUpSkinController
        ReflectRelationHelper.attachEventProcessor(fragment, fragment.eventProcessor)
        val personalDressUpProvider = PersonalDressUpProvider()
        personalDressUpProvider.eventProcessor = fragment.eventProcessor
        ReflectRelationHelper.attachDataProvider(fragment, personalDressUpProvider)
        personalDressUpProvider.archView = fragment
        // Registering the provider ties its arch lifecycle callbacks to the fragment's.
        fragment.registerArchLifeCycle(personalDressUpProvider)
        fragment.personalDressUpProvider = personalDressUpProvider
        // Both objects are initialized only after every field is assigned, the provider first.
        personalDressUpProvider.initArch()
        dressUpSkinController.initArch()
    }
}
