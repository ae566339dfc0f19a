/*
 * Hosts the nameplate list page, which loads data through its controller's module once the
 * activity exists. It reloads or clears that module when a host calls it through
 * IDressUpDataProcessor. Both lateinit fields are set only by
 * DressUpNamePlateFragment_arch_binding inside initArchBinding. The provider handed out through
 * IDressUpGetProvider is not the dressUpProvider field but the host activity's provider, captured
 * in onAttach.
 */
package com.cyvetec.pay.member.personaldressup.fragment

import android.app.Activity
import android.os.Bundle

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.ui.ButterKnifeFragment
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.pay.member.personaldressup.PersonalDressUpProvider
import com.cyvetec.pay.member.personaldressup.controller.DressUpNamePlateController
import com.cyvetec.pay.member.personaldressup.inter.IDressUpDataProcessor
import com.cyvetec.pay.member.personaldressup.inter.IDressUpGetProvider

@KKTrackPage(level = Level.LEVEL4, note = "铭牌", page = "NameplatePage")
@ModelTrack(modelName = "DressUpNamePlateFragment")
class DressUpNamePlateFragment : ButterKnifeFragment(), IDressUpDataProcessor, IDressUpGetProvider {
    lateinit var dressUpNamePlateController: DressUpNamePlateController
    lateinit var dressUpProvider: PersonalDressUpProvider

    private var dressUpGetProvider: IDressUpGetProvider? = null

    override fun getLayoutRes(): Int = R.layout.fragment_dress_up_list

    /**
     * Assumes initArchBinding has already run; otherwise reading the lateinit controller throws.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dressUpNamePlateController.dressUpNamePlateModule.loadData()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Null when the host activity does not implement IDressUpGetProvider, which makes
        // getPersonalDressUpProvider return null.
        dressUpGetProvider = activity as? IDressUpGetProvider
    }

    override fun getPersonalDressUpProvider(): PersonalDressUpProvider? {
       return dressUpGetProvider?.getPersonalDressUpProvider()
    }

    override fun refreshData() {
        // The guard lets a host call this before binding without an uninitialized property error.
        if(::dressUpNamePlateController.isInitialized){
            dressUpNamePlateController.dressUpNamePlateModule.loadData()
        }
    }

    override fun onDataLoaded() {
        if(::dressUpNamePlateController.isInitialized){
            dressUpNamePlateController.dressUpNamePlateModule.clearData()
        }
    }

    override fun initArchBinding() {
        super.initArchBinding()
        DressUpNamePlateFragment_arch_binding(this)
    }

}
