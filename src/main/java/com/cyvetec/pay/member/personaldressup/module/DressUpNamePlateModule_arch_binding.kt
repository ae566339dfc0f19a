/*
 * Connects a DressUpNamePlateModule to a new DressUpNamePlateRepo. It gives the repo the owner
 * controller's arch view and event processor, registers it for lifecycle callbacks, and then
 * initialises it.
 */
package com.cyvetec.pay.member.personaldressup.module

import com.cyvetec.library.arch.parase.ArchReflectDataItem
import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.member.personaldressup.repository.DressUpNamePlateRepo

public class DressUpNamePlateModule_arch_binding {
   public constructor(dressupnameplatemodule: DressUpNamePlateModule) {
      // The !! throws NullPointerException if no relation item is registered for the owner
      // controller.
      val parentRelationData: ArchReflectDataItem = ReflectRelationHelper.findItemByController(dressupnameplatemodule.ownerController)!!
      val repo = DressUpNamePlateRepo()
      dressupnameplatemodule.dressUpNamePlateRepo = repo
      repo.setArchView(parentRelationData.archView)
      repo.setEventProcessor(parentRelationData.eventProcessor)
      parentRelationData.archView.registerArchLifeCycle(repo)
      repo.initArch()
   }
}
