/*
 * Wires the dress-up activity's architecture pieces when constructed. It creates the controller
 * and data provider, registers them with ReflectRelationHelper, stores them on the activity and
 * initializes them.
 */
package com.cyvetec.pay.member.personaldressup

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.member.personaldressup.controller.PersonalDressUpController

class PersonalDressUpActivity_arch_binding(activity: PersonalDressUpActivity) {

    init {
        ReflectRelationHelper.attachEventProcessor(activity, activity.eventProcessor)
        val controller = PersonalDressUpController()
        ReflectRelationHelper.addController(activity, controller)
        activity.controller = controller
        ReflectRelationHelper.attachEventProcessor(activity, activity.eventProcessor)
        // The provider shares the activity's event processor and gets the activity as its view and
        // lifecycle source before initArch runs.
        val dressUpDataProvider = PersonalDressUpProvider().apply { this.eventProcessor = activity.eventProcessor }
        ReflectRelationHelper.attachDataProvider(activity, dressUpDataProvider)
        dressUpDataProvider.setArchView(activity)
        activity.registerArchLifeCycle(dressUpDataProvider)
        activity.dressUpDataProvider = dressUpDataProvider
        // The provider initializes before the controller, after both are stored on the activity.
        dressUpDataProvider.initArch()
        controller.initArch()
    }
}
