/*
 * Builds the module's four sub-presents and its repository, and assigns them to the owner's
 * lateinit fields. All of them share the archView, eventProcessor and data provider found for the
 * owner's controller. Each present gets the owner as ownerModule and is registered for arch
 * lifecycle callbacks before its own initArch runs. The repository receives the same view,
 * processor and registration, but no owner or data provider.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateDataProvider
import com.cyvetec.library.arch.parase.ReflectRelationHelper

class BaseWaitCouponAccelerateModule_arch_binding(owner: BaseWaitCouponAccelerateModule) {
    init {
        // This throws if no relation item exists for the owner's controller, so every later step
        // can rely on reflectItem.
        val reflectItem = ReflectRelationHelper.findItemByController(owner.ownerController)!!
        val adPresent = WaitCouponAccelerateAdPresent()
        owner.adPresent = adPresent
        adPresent.apply {
            archView = reflectItem.archView
            eventProcessor = reflectItem.eventProcessor
            ownerModule = owner
            // The shared provider is cast to WaitCouponAccelerateDataProvider, the type the owner
            // module is declared with.
            dataProvider = reflectItem.dataProvider as WaitCouponAccelerateDataProvider
            reflectItem.archView.registerArchLifeCycle(this )
            initArch()
        }
        val vipPresent = WaitCouponAccelerateVipPresent()
        owner.vipPresent = vipPresent
        vipPresent.apply {
            archView = reflectItem.archView
            eventProcessor = reflectItem.eventProcessor
            ownerModule = owner
            dataProvider = reflectItem.dataProvider as WaitCouponAccelerateDataProvider
            reflectItem.archView.registerArchLifeCycle(this )
            initArch()
        }
        val packPresent = WaitCouponAcceleratePackPresent()
        owner.packPresent = packPresent
        packPresent.apply {
            archView = reflectItem.archView
            eventProcessor = reflectItem.eventProcessor
            ownerModule = owner
            dataProvider = reflectItem.dataProvider as WaitCouponAccelerateDataProvider
            reflectItem.archView.registerArchLifeCycle(this )
            initArch()
        }
        val sendPackPresent = WaitCouponAccelerateSendPackPresent()
        owner.sendPackPresent = sendPackPresent
        sendPackPresent.apply {
            archView = reflectItem.archView
            eventProcessor = reflectItem.eventProcessor
            ownerModule = owner
            // This is the present the owner casts to a keyboard listener in onStart, and whose
            // fillMaxCount runs after a popup closes without finishing.
            dataProvider = reflectItem.dataProvider as WaitCouponAccelerateDataProvider
            reflectItem.archView.registerArchLifeCycle(this )
            initArch()
        }
        // The repository is what fetchWaitCouponData calls to load the wait data.
        val repository = BaseWaitCouponAccelerateRepository()
        owner.repository = repository
        repository.apply {
            archView = reflectItem.archView
            eventProcessor = reflectItem.eventProcessor
            reflectItem.archView.registerArchLifeCycle(this )
            initArch()
        }
    }
}
