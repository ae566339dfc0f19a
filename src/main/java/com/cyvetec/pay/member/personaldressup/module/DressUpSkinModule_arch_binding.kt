/*
 * Attaches a fresh DressUpSkinRepo to a DressUpSkinModule. It shares the owner controller's arch
 * view and event processor, registers the repo for lifecycle callbacks, and then initialises it.
 */
package com.cyvetec.pay.member.personaldressup.module

import com.cyvetec.library.arch.parase.ArchReflectDataItem
import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.member.personaldressup.repository.DressUpSkinRepo

public class DressUpSkinModule_arch_binding {
   public constructor(dressupskinmodule: DressUpSkinModule) {
      // The !! throws if the owner controller has no relation item.
      val parentRelationData: ArchReflectDataItem = ReflectRelationHelper.findItemByController(dressupskinmodule.ownerController)!!
      val repo = DressUpSkinRepo()
      dressupskinmodule.dressUpSkinRepo = repo
      repo.setArchView(parentRelationData.archView)
      repo.setEventProcessor(parentRelationData.eventProcessor)
      parentRelationData.archView.registerArchLifeCycle(repo)
      repo.initArch()
   }
}
