/*
 * Answers a find tab's id and source name, and stores reported click info on the shared
 * FindTabManager singleton, which lastClickInfo reads back from.
 */
package com.cyvetec.comic.business.find.recmd2

import com.cyvetec.comic.business.find.ClickInfo
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.IFindDataProvider

class FindDataProvider(val tabType: Int) : IFindDataProvider {
    /**
     * Resolved on the first read of tabId, so FindTabManager must know tabType by then.
     */
    private val mTabId by lazy { FindTabManager.getInstance().getTabId(tabType) }
    var tabPosition: Int? = null
    /**
     * Stays null until setTabName is called, so sourceName can be null.
     */
    private var tabName: String? = null

    fun setTabName(tabName: String) {
        this.tabName = tabName
    }

    override val tabId: Long?
        get() = mTabId

    override val sourceName: String?
        get() = tabName

    override fun reportClickInfo(info: ClickInfo?) {
        FindTabManager.getInstance().clickInfo = info
    }

    val lastClickInfo: ClickInfo?
        get() {
            return FindTabManager.getInstance().getClickInfo()
        }
}
