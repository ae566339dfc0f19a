/*
 * Wraps two PayInterface requests about the user's own nameplates: loadData fetches them, and
 * updateNamePlateStatus sends a new status for one id. Each call builds its own request and
 * anonymous UiCallBack. handleResponse is the only path to onSuccess.
 */
package com.cyvetec.pay.member.personaldressup.repository

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.pay.member.nameplate.data.PersonalNamePlateResponse
import com.cyvetec.pay.net.PayInterface

/**
 * Both calls deliver on uiContext, send network failures to onError, and hand successful bodies
 * over unchanged.
 */
class DressUpUserNamePlateRepo : BaseDataRepository(), IDressUpUserNamePlateRepo {
    /**
     * 加载用户铭牌相关的数据
     */
    override fun loadData(dataResult: IDataResult<PersonalNamePlateResponse>) {
        // This follows the same flow as the other repos: nothing is cached, and the request is
        // flagged cancel-on-destroy.
        PayInterface.inst.getPersonalNamePlateData()
            .setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<PersonalNamePlateResponse> {
                override fun onSuccessful(data: PersonalNamePlateResponse) {
                    handleResponse(data)
                }

                override fun onFailure(e: NetException) {
                    dataResult.onError(e)
                }

                fun handleResponse(response: PersonalNamePlateResponse) {
                    dataResult.onSuccess(response)
                }
            }, getUIContext())
    }

    override fun updateNamePlateStatus(id: Long, status: Int, dataResult: IDataResult<EmptyResponse>) {
        // id and status are passed to the server untouched; their allowed values are not checked
        // here.
        PayInterface.inst.updateNamePlateStatusById(id, status)
            .setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<EmptyResponse> {
                override fun onSuccessful(data: EmptyResponse) {
                    // EmptyResponse carries no payload, so onSuccess only confirms the update; to
                    // see the new state, callers call loadData again.
                    handleResponse(data)
                }

                override fun onFailure(e: NetException) {
                    dataResult.onError(e)
                }

                fun handleResponse(response: EmptyResponse) {
                    dataResult.onSuccess(response)
                }
            }, getUIContext())
    }
}
