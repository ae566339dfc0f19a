package com.cyvetec.library.common.youzan

import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * The YouZan store, opened to apply a refreshed login session.
 */
interface IYouZanService : IProvider {
    /**
     * Returns nothing, so callers cannot tell whether the store actually opened.
     */
    fun openYouZanStore()
}
