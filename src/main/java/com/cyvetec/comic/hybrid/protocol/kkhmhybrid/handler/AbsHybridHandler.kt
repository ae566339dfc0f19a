/*
 * Common base for the bridge handlers: it holds the page presenter and maps each constructor onto
 * the parent's permission level and flag, with SECURITY and 0 as the defaults.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.client.library.page.api.presenter.HybridPagePresenter
import com.library.hybrid.sdk.HybridPresenter
import com.library.hybrid.sdk.LifeCycleEventHandler
import com.library.hybrid.sdk.permission.PermissionLevel

/**
 * 基类
 */
abstract class AbsHybridHandler : LifeCycleEventHandler {
    /**
     * Being lateinit, any read before assignment throws UninitializedPropertyAccessException.
     */
    @HybridPresenter
    protected lateinit var presenter : HybridPagePresenter

    constructor() : super (PermissionLevel.SECURITY, 0)

    constructor(config: PermissionLevel) : super(config, 0)

    constructor(flag: Int) : super(PermissionLevel.SECURITY, flag)

}
