/*
 * Hosts the personalized skin list page on the same list layout as the nameplate page, loading
 * data through DressUpSkinController's module once the activity exists. Its controller and
 * provider are set only by DressUpSkinFragment_arch_binding in initArchBinding. refreshData
 * reloads the module and onDataLoaded clears it, and each is skipped while the controller is
 * unset.
 */
package com.cyvetec.pay.member.personaldressup.fragment

import android.os.Bundle

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.ui.ButterKnifeFragment
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.pay.member.personaldressup.PersonalDressUpProvider
import com.cyvetec.pay.member.personaldressup.controller.DressUpSkinController
import com.cyvetec.pay.member.personaldressup.inter.IDressUpDataProcessor

@KKTrackPage(level = Level.LEVEL4, note = "个性化皮肤", page = "PersonalizedSkinPage")
@ModelTrack(modelName = "DressUpSkinFragment")
class DressUpSkinFragment : ButterKnifeFragment(), IDressUpDataProcessor {
    lateinit var dressUpSkinController: DressUpSkinController

    lateinit var personalDressUpProvider: PersonalDressUpProvider

    override fun getLayoutRes(): Int = R.layout.fragment_dress_up_list

    /**
     * No initialization guard here, so initArchBinding must have run before this callback.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dressUpSkinController.dressUpSkinModule.loadData()
    }

    override fun refreshData() {
        if (::dressUpSkinController.isInitialized) {
            dressUpSkinController.dressUpSkinModule.loadData()
        }
    }

    override fun onDataLoaded() {
        if(::dressUpSkinController.isInitialized){
            dressUpSkinController.dressUpSkinModule.clearData()
        }
    }

    override fun initArchBinding() {
        super.initArchBinding()
        DressUpSkinFragment_arch_binding(this)
    }
}
