/*
 * Fetches nameplate data from PayInterface and reports it through the caller's IDataResult.
 */
package com.cyvetec.pay.member.personaldressup.repository

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.member.personaldressup.data.DressUpNamePlateResponse
import com.cyvetec.pay.net.PayInterface

/**
 * Results arrive through uiContext; a network failure goes to onError, and any server response
 * goes to onSuccess.
 */
class DressUpNamePlateRepo : BaseDataRepository(), IDressUpNamePlateRepo {
    override fun loadNamePlateData(dataResult: IDataResult<DressUpNamePlateResponse>) {
        // Each call starts a new request; nothing is cached, so repeated calls go to the network
        // again.
        PayInterface.inst.getPersonalDressUpNameplate()
            .setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<DressUpNamePlateResponse> {
                override fun onSuccessful(data: DressUpNamePlateResponse) {
                    // onSuccessful goes through handleResponse, the single point where the body
                    // could be reshaped before it reaches onSuccess.
                    handleResponse(data)
                }

                override fun onFailure(e: NetException) {
                    // The NetException is forwarded as it is, so the caller can inspect it.
                    dataResult.onError(e)
                }

                fun handleResponse(response: DressUpNamePlateResponse) {
                    dataResult.onSuccess(response)
                }
            }, getUIContext())
    }
}
