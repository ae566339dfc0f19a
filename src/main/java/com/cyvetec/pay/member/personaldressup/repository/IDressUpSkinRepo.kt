/*
 * Contract for loading DressUpSkinResponse, with the result or error reported through the
 * IDataResult argument.
 */
package com.cyvetec.pay.member.personaldressup.repository

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.pay.member.personaldressup.data.DressUpSkinResponse

interface IDressUpSkinRepo {
    /**
     * 加载皮肤户相关的数据
     */
    fun loadSkinData(dataResult: IDataResult<DressUpSkinResponse>)
}
