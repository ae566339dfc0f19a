/*
 * Fetches skin data from PayInterface with one request per call. The body goes unchanged to
 * onSuccess, and a NetException goes to onError.
 */
package com.cyvetec.pay.member.personaldressup.repository

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.member.personaldressup.data.DressUpSkinResponse
import com.cyvetec.pay.net.PayInterface

class DressUpSkinRepo : BaseDataRepository(), IDressUpSkinRepo {
    override fun loadSkinData(dataResult: IDataResult<DressUpSkinResponse>) {
        // The request is flagged cancel-on-destroy, and the UI context from getUIContext is handed
        // to enqueueWith along with the callback.
        PayInterface.inst.getPersonalDressUpSkin()
            .setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<DressUpSkinResponse> {
                override fun onSuccessful(data: DressUpSkinResponse) {
                    // handleResponse is the only path to onSuccess, so any change to the body
                    // belongs there.
                    handleResponse(data)
                }

                override fun onFailure(e: NetException) {
                    dataResult.onError(e)
                }

                fun handleResponse(response: DressUpSkinResponse) {
                    dataResult.onSuccess(response)
                }
            }, getUIContext())
    }
}
