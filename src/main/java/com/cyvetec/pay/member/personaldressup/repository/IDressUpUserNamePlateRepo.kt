/*
 * Contract for fetching the user's nameplate data and for updating one nameplate's status by id.
 * Both report back only through IDataResult, and the update does so with an empty body.
 */
package com.cyvetec.pay.member.personaldressup.repository

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.pay.member.nameplate.data.PersonalNamePlateResponse

interface IDressUpUserNamePlateRepo {
    /**
     * 加载用户铭牌相关的数据
     */
    fun loadData(dataResult: IDataResult<PersonalNamePlateResponse>)

    /**
     * 更新用户铭牌状态
     */
    fun updateNamePlateStatus(id: Long, status: Int, dataResult: IDataResult<EmptyResponse>)
}
