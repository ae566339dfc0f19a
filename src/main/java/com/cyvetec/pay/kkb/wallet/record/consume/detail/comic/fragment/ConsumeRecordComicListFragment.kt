/*
 * Shows a dialog that lists the comic records linked to one consume entry. A caller hands in a
 * ConsumeInfo with setConsumeInfo before the dialog is shown. onCreateView creates the code-built
 * UI object, and getCustomView turns it into the content view. Once the activity exists,
 * onActivityCreated fills the header and asks the presenter for the list by thirdFlowId. The
 * fragment is the presenter's OnComicListChange callback, and onComicListUpdated passes each list
 * it receives to the UI's adapter.
 */
package com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvetec.comic.rest.model.ConsumeInfo
import com.cyvetec.library.businessbase.mvp.BaseMvpDialogFragment
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.businessbase.mvp.DialogFragmentConfigParam
import com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.model.RechargeKKBRecordComicModel
import com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.present.RecordComicListPresent

import org.jetbrains.kuaikan.anko.AnkoContext

/**
* 漫豆详情页面的popup_sheet
*/
class ConsumeRecordComicListFragment : BaseMvpDialogFragment<BasePresent>(), RecordComicListPresent.OnComicListChange {

    /**
     * Set in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var ui: ConsumeRecordComicListFragmentUI

    @BindP
    private var present: RecordComicListPresent? = null

    private var consumeInfo: ConsumeInfo? = null

    /**
     * No layout resource is given because the content is built in code by getCustomView.
     */
    override fun getLayoutId(): Int = 0

    override fun initFragment() {
        val param: DialogFragmentConfigParam = configParam
        param.noTitle = (true)
        param.useCustomView = (true)
    }

    /**
     * Call this before onActivityCreated runs, or nothing is bound or loaded.
     */
    fun setConsumeInfo(consumeInfo: ConsumeInfo?) {
        this.consumeInfo = consumeInfo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Created before super so that getCustomView, which reads ui, finds it set.
        ui = ConsumeRecordComicListFragmentUI()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With a null consumeInfo, both header binding and list loading are skipped, and a null
        // present also skips the load.
        consumeInfo?.let {
            ui.bindConsumeInfo(it)
            present?.getComicRecordList(it.thirdFlowId)
        }
    }

    override fun getCustomView(): View {
        // Passing this fragment as owner lets the close button cast the owner back and dismiss it.
        return ui.createView(AnkoContext.create(ctx, this))
    }

    override fun onComicListUpdated(list: List<RechargeKKBRecordComicModel>?) {
        // If the adapter has not been created yet, the update is dropped.
        ui.adapter?.setRecords(list)
    }
}
