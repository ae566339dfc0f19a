/*
 * Supplies tracking names and click reports for one find tab, taking the tab title from
 * FindTabManager by tabIndex and deriving page names from it lazily. A non-null thirdTab becomes a
 * formatted third-level name that overrides the trigger page, and page type 4 blanks the defined
 * tab name. Group clicks funnel through trackGroupClickWithCard, which fills a click model from
 * the group view model and hands it to FindTracker with the card's report map.
 */
package com.cyvetec.comic.business.find.recmd2

import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.api.provider.external.IComicInfiniteApiExternalService
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.model.getTrackName
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.library.account.track.entity.LoginSceneModel
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.track.entity.UserDefinedTabFindPageClkModel
import com.cyvetec.track.entity.VisitThirdFindCatModel

class FindTrack constructor(
    private val pageType: Int,
    val tabIndex: Int,
    private val thirdTab: String?
) : IFindTrack {

    /**
     * Read once on first use, so FindTabManager must hold the title for tabIndex by then;
     * mTriggerPage and mPageName are derived from it.
     */
    private val mTabName by lazy {
        FindTabManager.getInstance().getTabTitle(tabIndex)
    }

    private val mTriggerPage by lazy {
        FindTabManager.getRouterFind2TabTitle(mTabName)
    }

    private val mPageName by lazy {
        FindTabManager.getTriggerFind2TabPlaceholder(mTabName)
    }

    private val mTrackViewMore by lazy {
        UIUtil.getStringById(R.string.track_click_item_type_find_more)
    }

    /**
     * Page type 4 empties getDefinedTabName and pageTabName and makes pageNameOrNone a fixed
     * placeholder.
     */
    private fun isSpecialPageType() = pageType == 4

    private fun getDefinedTabName(): String {
        return if (isSpecialPageType()) "" else mPageName
    }

    val pageTabName: String
        get() = if (isSpecialPageType()) "" else mTabName

    override val thirdTabName: String?
        // Only set when thirdTab is non-null, and then it takes priority in trackPage.
        get() = thirdTab?.let {
            UIUtil.getFormattedString(R.string.RouterFind3Tab, mTabName, it)
        }

    override val trackPage: String?
        get() {
            // Copied into a local that shadows the lazy property; it is the fallback when
            // thirdTabName is null.
            val mTriggerPage = mTriggerPage
            return thirdTabName ?: mTriggerPage
        }

    override val pageNameOrNone: String
        get() = if (isSpecialPageType()) "\u65e0" else mPageName

    override val viewMoreName: String
        get() = mTrackViewMore

    /**
     * Always false for this class.
     */
    override val isTrackEnabled: Boolean
        get() = false

    override fun trackTabModuleType(moduleType: String?) {
        VisitThirdFindCatModel.create().tabModuleType(moduleType)
    }

    /**
     * Navigates through ARouter to the infinite-comic service and opens the chapter there with the
     * given source.
     */
    override fun routeToComic(chapterIndex: Int, source: String?) {
        with(ARouter.getInstance().navigation(IComicInfiniteApiExternalService::class.java)) {
            openChapter(chapterIndex, source)
        }
    }

    override fun trackLoginScene(action: INavAction?) {
        LoginSceneModel.obtain()
            .sceneFavTopic()
            .setTriggerPage(UIUtil.getStringById(R.string.NewFindPage))
    }

    override fun trackGroupClick(
        groupViewModel: GroupViewModel?,
        btnName: String,
        moduleType: String?
    ) {
        trackGroupClickWithCard(groupViewModel, btnName, moduleType, null)
    }

    override fun trackGroupClickWithCard(
        groupViewModel: GroupViewModel?,
        btnName: String,
        moduleType: String?,
        cardViewModel: ICardViewModel?
    ) {
        // Missing group data becomes an empty strategy and title and a selected index of 0, so the
        // report is still built.
        val returnModuleSource = groupViewModel?.strategy ?: ""
        val tabModuleTitle = groupViewModel?.getTrackName() ?: ""
        // The button name is null when btnName is empty; otherwise it is the group title and
        // btnName joined by the TrackConcat format string. The user flag is the literal new or
        // old, taken from FindTabManager.
        val model = UserDefinedTabFindPageClkModel.build()
            .setTabModuleID(groupViewModel?.moduleId.toString())
            .setTabModuleType(moduleType)
            .setTabModuleTitle(tabModuleTitle)
            .setButtonName(
                if (TextUtils.isEmpty(
                        btnName
                    )
                ) null else UIUtil.getFormattedString(
                    R.string.TrackConcat,
                    tabModuleTitle,
                    btnName
                )
            )
            .tabModulePos(groupViewModel?.selectedIndex ?: 0)
            .setSlgorithmSource(groupViewModel?.recommendSource)
            .returnModuleSource(returnModuleSource)
            .setDefinedTabName(getDefinedTabName())
            .secondEntrance(false)
            .setGenderType(DataCategoryManager.getInstance().currentEditionName)
            .setIsOldUser(if (FindTabManager.getInstance().isNewUser) "new" else "old")
            .isCache(Utility.isTrue(groupViewModel?.isDirty))
            .thirdTabName(thirdTabName)
        // Report data comes from the card's own view model when a card is passed; trackGroupClick
        // passes none.
        FindTracker.reportTabClick(model, cardViewModel?.cardViewModel?.recDataReportMap)

    }

}
