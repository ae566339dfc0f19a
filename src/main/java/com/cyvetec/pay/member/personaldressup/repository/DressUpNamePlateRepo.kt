package com.cyvetec.pay.member.personaldressup.repository

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.member.personaldressup.data.DressUpNamePlateResponse
import com.cyvetec.pay.net.PayInterface

/**
 * Results arrive through uiContext; a network failure goes to onIllegal, and any server response
 * goes to onLogicSuccess.
 */
class DressUpNamePlateRepo : BaseDataRepository(), IDressUpNamePlateRepo {
    override fun loadNamePlateData(dataResult: IDataResult<DressUpNamePlateResponse>) {
        PayInterface.getInstance().getPersonalDressUpNameplate()
            .setFlag(true)
            .enqueue(object : UiCallBack {
                override fun onSuccessful(data: Any?) {
                    // The cast assumes the call returns a DressUpNamePlateResponse; null data or
                    // another type throws here.
                    handleResponse(data as DressUpNamePlateResponse)
                }

                override fun onFailure(e: NetException) {
                    dataResult.onIllegal(e)
                }

                fun handleResponse(response: DressUpNamePlateResponse) {
                    dataResult.onLogicSuccess(response)
                }
            }, uiContext)
    }
}
