/*
 * Provider contract that links a view holder type to the factory that creates its holders.
 */
package com.cyvetec.library.libraryrecycler.commonlist

import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * Description :  注册方
 */
interface IKKViewHolderTypeRegistry : IProvider {
    fun register(holderType: IKKViewHolderType, create: IKKViewHolderCreate)
}
