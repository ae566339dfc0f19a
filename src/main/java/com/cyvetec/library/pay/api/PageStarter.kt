/*
 * Holds one replaceable IPageStarter, set through setPageStarter; passing null clears it.
 */
package com.cyvetec.library.pay.api

/*
 * 页面启动器
 */
object PageStarter {
    private var pageStarter: IPageStarter? = null

    fun setPageStarter(pageStarter: IPageStarter?) {
        PageStarter.pageStarter = pageStarter
    }
}
