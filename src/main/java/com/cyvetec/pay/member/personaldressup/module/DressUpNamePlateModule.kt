/*
 * Shows the nameplate dress-up list. initView puts a vertical RecyclerView on a DressUpAdapter,
 * initArch attaches a repository through the generated binding, and loadData asks that repository
 * for nameplate data. On success, the shared provider's owned and default nameplate lists are
 * rebuilt from the response before the adapter is refilled. On failure, a toast is shown and the
 * list is left as it was. initArch must run before loadData, because dressUpNamePlateRepo is
 * lateinit and only the binding sets it.
 */
package com.cyvetec.pay.member.personaldressup.module

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.member.personaldressup.PersonalDressUpProvider
import com.cyvetec.pay.member.personaldressup.adapter.DressUpAdapter
import com.cyvetec.pay.member.personaldressup.controller.DressUpNamePlateController
import com.cyvetec.pay.member.personaldressup.data.DressUpNamePlateResponse
import com.cyvetec.pay.member.personaldressup.inter.IDressUpGetProvider
import com.cyvetec.pay.member.personaldressup.repository.IDressUpNamePlateRepo

class DressUpNamePlateModule : BaseModule<DressUpNamePlateController, PersonalDressUpProvider>(), IDressUpNamePlateModule {
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned by DressUpNamePlateModule_arch_binding; reading it before initArch throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dressUpNamePlateRepo: IDressUpNamePlateRepo
    /**
     * Held for the module's whole life; loadData and clearData both act on this same instance.
     */
    private val adapter: DressUpAdapter = DressUpAdapter()

    override fun initView(view: View) {
        super.initView(view)
        this.recyclerView = view.findViewById(R.id.dressUpRv)
        this.recyclerView.layoutManager = LinearLayoutManager(this.recyclerView.context, LinearLayoutManager.VERTICAL, false)
        this.recyclerView.setHasFixedSize(true)
        this.recyclerView.adapter = adapter
    }

    override fun initArch() {
        super.initArch()
        DressUpNamePlateModule_arch_binding(this)
    }

    override fun loadData() {
        this.dressUpNamePlateRepo.loadNamePlateData(object : IDataResult<DressUpNamePlateResponse> {
            override fun onDataSucceed(data: DressUpNamePlateResponse) {
                // archView is cast without a check, so the host must implement IDressUpGetProvider
                // or this throws ClassCastException. If the provider is null, nothing is bound,
                // not even the adapter.
                val dressUpProvider = (archView as IDressUpGetProvider).getPersonalDressUpProvider()
                dressUpProvider?.let {
                    // Clearing first means a repeated load replaces the lists instead of appending
                    // to them; a null myNameplates leaves the owned list empty.
                    it.ownedNamePlates.clear()
                    it.defaultNamePlates.clear()
                    it.ownedNamePlates.addAll(data.myNameplates ?: ArrayList())
                    // Null models and models with null nameplates are skipped. For example, two
                    // models with 3 and 2 plates give 5 defaults.
                    data.customModels?.forEach { dressUpModel ->
                        dressUpModel?.nameplates?.let { namePlateList ->
                            it.defaultNamePlates.addAll(namePlateList)
                        }
                    }
                    bindResponse(data)
                }
            }

            override fun onDataFailed(errorException: IErrorException) {
                KKToast.makeTextWithDefaults("\u5f53\u524d\u7f51\u7edc\u6709\u70b9\u95ee\u9898\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u8bd5\uff5e").show()
                // bindResponse returns at once on null, so the adapter keeps whatever it showed
                // before the failed load.
                bindResponse(null)
            }
        })
    }

    private fun bindResponse(response: DressUpNamePlateResponse?) {
        if (response == null) return
        // Item types are reset first, then banners, recommend info and nameplates are added in
        // that order on every bind.
        adapter.clearItemTypes()
        adapter.setBanners(response.banners)
        adapter.setRecommendInfo(response.recommendInfo)
        adapter.setNamePlateData(response.myNameplates, response.customModels)
    }

    override fun clearData() {
        // Only selection state is reset; the loaded items and the provider's lists stay.
        adapter.clearSelectedState()
    }
}
