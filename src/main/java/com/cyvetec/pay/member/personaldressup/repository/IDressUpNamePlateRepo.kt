/*
 * Contract for loading DressUpNamePlateResponse asynchronously; results and errors come back
 * through the supplied IDataResult.
 */
package com.cyvetec.pay.member.personaldressup.repository

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.pay.member.personaldressup.data.DressUpNamePlateResponse

interface IDressUpNamePlateRepo {
    /**
     * 加载铭牌相关的数据
     */
    fun loadNamePlateData(dataResult: IDataResult<DressUpNamePlateResponse>)
}
