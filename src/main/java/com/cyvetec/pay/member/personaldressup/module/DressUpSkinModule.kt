/*
 * Shows the skin dress-up list. initView puts a vertical RecyclerView on a DressUpAdapter,
 * initArch attaches a repository via DressUpSkinModule_arch_binding, and loadData feeds the
 * repository's response into the adapter. Unlike the nameplate module, the success path never
 * touches the shared provider. initArch must precede loadData, because dressUpSkinRepo is
 * lateinit.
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
import com.cyvetec.pay.member.personaldressup.controller.DressUpSkinController
import com.cyvetec.pay.member.personaldressup.data.DressUpSkinResponse
import com.cyvetec.pay.member.personaldressup.repository.IDressUpSkinRepo

class DressUpSkinModule : BaseModule<DressUpSkinController, PersonalDressUpProvider>(), IDressUpSkinModule {
    private lateinit var recyclerView: RecyclerView
    /**
     * Set only by the binding; reading it before initArch throws.
     */
    lateinit var dressUpSkinRepo: IDressUpSkinRepo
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
        DressUpSkinModule_arch_binding(this)
    }

    override fun loadData() {
        this.dressUpSkinRepo.loadSkinData(object : IDataResult<DressUpSkinResponse> {
            override fun onDataSucceed(data: DressUpSkinResponse) {
                bindResponse(data)
            }

            override fun onDataFailed(errorException: IErrorException) {
                KKToast.makeTextWithDefaults("\u5f53\u524d\u7f51\u7edc\u6709\u70b9\u95ee\u9898\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u8bd5\uff5e").show()
                // Passing null makes bindResponse return early, so the previous list stays visible
                // after a failed load.
                bindResponse(null)
            }
        })
    }

    private fun bindResponse(response: DressUpSkinResponse?) {
        if (response == null) return
        // Each bind clears item types before re-adding banners, recommend info and then the owned
        // skins with custom models.
        adapter.clearItemTypes()
        adapter.setBanners(response.banners)
        adapter.setRecommendInfo(response.recommendInfo)
        adapter.setSkinData(response.mySkins, response.customModels)
    }

    override fun clearData() {
        // Resets only selection; the loaded items remain in the adapter.
        adapter.clearSelectedState()
    }
}
