package com.cyvetec.library.client.homefind.api.provider.internal

import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel

/**
 * 客户端发现模块API * 包含本模块内部使用的API
 */
interface IKKHomeFindApiInternalService : IProvider {

    /**
     * get groups name
     * @param viewModel group view model
     */
    fun getGroupName(viewModel: GroupViewModel?): String?

    /**
     * get card title
     * @param cardType type
     */
    fun getCardTitle(cardType: Int): String?
}
