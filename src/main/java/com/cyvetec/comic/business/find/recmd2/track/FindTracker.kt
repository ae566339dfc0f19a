/*
 * Builds and sends analytics events for the find page's card modules: module clicks and exposures,
 * clicks and exposure events for items inside modules, carousel exposures and clicks, topic
 * follows and unfollows, and tab visits. Module clicks fill a UserDefinedTabFindPageClkModel from
 * the card and group view models, then pass it to reportTabClick. That method copies its fields
 * into the static ReadComicModel and KKTrackStaticParam state before sending, so later events can
 * read the module source. Item exposure builders return a KKContentEvent without sending it, while
 * click paths send at once. The shared cache flag is stamped on click, exposure and carousel
 * events, so it must be set before those calls.
 */
package com.cyvetec.comic.business.find.recmd2.track

import android.text.TextUtils
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.CardTransform
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.model.getTrackName
import com.cyvetec.comic.business.tracker.bean.KKContentEvent
import com.cyvetec.comic.librarybusinesscomicbase.tracker.KKTrackStaticParam
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.util.RecDataReportUtils
import com.cyvetec.library.businessbase.track.RouterHelper
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.client.homefind.utils.KKHomeFindManager
import com.cyvetec.library.tracker.EventType
import com.cyvetec.track.entity.CarouselClkModel
import com.cyvetec.track.entity.CarouselExposureModel
import com.cyvetec.track.entity.FavTopicModel
import com.cyvetec.track.entity.ReadComicModel
import com.cyvetec.track.entity.RemoveFavTopicModel
import com.cyvetec.track.entity.UserDefinedTabFindPageClkModel
import com.cyvetec.track.entity.UserDefinedTabFindPageModuleExpModel
import com.cyvetec.track.entity.VisitUserDefinedTabFindPageModel

object FindTracker {

    /**
     * Written from outside this object and read as isCache by module click, module exposure and
     * carousel events, so each event carries whatever value was last assigned.
     */
    var cache = false

    /**
     * Turns a numeric module type into the name reported as the tab module type. Null and unknown
     * types give null, and callers pass that on to events unchanged. For example, 41 gives
     * "Feed漫画卡片" and 1001 gives "新手福利". Each value appears in only one branch, so the order of the
     * branches has no effect.
     */
    fun getModuleTypeName(modelType: Int?): String? = when (modelType) {
        1 -> {
            "头部轮播图_横向"
        }
        9 -> {
            "头部轮播图_正方形"
        }
        10 -> {
            "头部轮播图_竖图"
        }
        11 -> {
            "头部轮播图_模糊效果正方形"
        }
        2 -> {
            "二级入口"
        }
        3 -> {
            "四图内容模块"
        }
        4 -> {
            "六图内容模块"
        }
        5 -> {
            "竖排内容模块"
        }
        6 -> {
            "排行模块"
        }
        7 -> {
            "单图模块"
        }
        8 -> {
            "合辑模块"
        }
        12 -> {
            "追更模块"
        }
        13 -> {
            "背景图横滑模块"
        }
        14 -> {
            "横版封面图横滑模块"
        }
        15 -> {
            "三图标签模块"
        }
        1001 -> {
            "新手福利"
        }
        16 -> {
            "热门分类"
        }
        17 -> {
            "热搜作品"
        }
        18 -> {
            "新作预约横滑模块"
        }
        19 -> {
            "社区标签模块"
        }
        21 -> {
            "小说模块"
        }
        22 -> {
            "每日推荐模块"
        }
        24 -> {
            "投稿新作推荐"
        }
        23 -> {
            "投稿排行模块"
        }
        25 -> {
            "互动小卡模块"
        }
        26 -> {
            "分类内容模块"
        }
        30 -> {
            "加料榜模块"
        }
        27 -> {
            "条漫大赛模块"
        }
        29 -> {
            "公告条模块"
        }
        31 -> {
            "拼图模块"
        }
        32 -> {
            "底色分类模块"
        }
        33 -> {
            "方图横滑模块"
        }
        35 -> {
            "专属追更模块"
        }
        36 -> {
            "漫剧更新日历模块"
        }
        34 -> {
            "漫剧轮播图模块"
        }
        37 -> {
            "漫剧排行榜模块"
        }
        20 -> {
            "会员信息模块"
        }
        28 -> {
            "选标签模块"
        }
        38 -> {
            "分类排行模块"
        }
        39 -> {
            "限时作品模块"
        }
        40 -> {
            "开会员模块"
        }
        41 -> {
            "Feed漫画卡片"
        }
        else -> null
    }

    /**
     * 模块点击
     */
    fun trackTabClick(
        cardViewModel: ICardViewModel, tabName: String?, secondTabName: String?,
        first: Boolean, posName: String?, thirdTabName: String? = ""
    ) {
        // The card must be non-null, because its distributeType is read with !! below. If it is
        // null, the call throws before the event is sent.
        val card = cardViewModel.cardViewModel
        val actionType = card?.action?.actionType
        val group = cardViewModel.groupViewModel
        // True only when the group's module type is 3. A null group or a null module type gives
        // false.
        val isBook = group?.moduleType?.let { 3 == it } ?: false
        // An action of type 10 inside a type-3 group is reported as "推荐书单" instead of the module
        // name. For example, type 3 with action 10 gives "推荐书单", while type 3 with action 2 gives
        // "四图内容模块".
        val moduleTypeName =
            if (Utility.equalsInt(actionType, 10) && isBook) {
                "推荐书单"
            } else {
                getModuleTypeName(group?.moduleType)
            }
        // The position inside the module is reported 1-based, so view-model position 0 is sent as
        // 1. The title uses thirdTabName when it is non-empty and the group's track name
        // otherwise. The button name joins thirdTabName and tabName through the TrackConcat
        // format, or is null when tabName is empty. A null group sends the module ID as the string
        // "null". The user is reported as "new" only when FindTabManager marks a new user and
        // first is false.
        UserDefinedTabFindPageClkModel.build().secondEntrance(first)
            .setDefinedTabName(secondTabName ?: "无")
            .setTabModuleID(group?.moduleId.toString())
            .setTabModuleType(moduleTypeName)
            .setTabModuleInsidePos(cardViewModel.position + 1)
            .setTabModuleTitle(if (TextUtils.isEmpty(thirdTabName)) group?.getTrackName() else thirdTabName)
            .setButtonName(
                if (TextUtils.isEmpty(tabName)) null
                else UIUtil.getFormattedString(R.string.TrackConcat, thirdTabName, tabName)
            )
            .setGenderType(DataCategoryManager.getInstance().currentEditionName)
            .tabModulePos(group?.selectedIndex ?: 0)
            .returnModuleSource(group?.strategy ?: "")
            .setIsOldUser(if (FindTabManager.getInstance().isNewUser && !first) "new" else "old")
            .setSlgorithmSource(group?.recommendSource)
            .setTabModuleInsidePosName(null)
            .distributeType(emptyToNone(card!!.distributeType))
            .isCache(cache)
            .thirdTabName(posName)
            .apply { reportTabClick(this, card?.recDataReportMap) }
    }

    /**
     * 模块点击
     */
    fun trackTabClickSimple(
        cardViewModel: ICardViewModel, tabName: String?, secondTabName: String?,
        first: Boolean, posName: String?
    ) {
        // Sends the same click event as trackTabClick, with the same non-null card requirement. It
        // differs in two ways: the title is always the group's track name, and the button name is
        // tabName as given, not joined through the format.
        val card = cardViewModel.cardViewModel
        val actionType = card?.action?.actionType
        val group = cardViewModel.groupViewModel
        val isBook = group?.moduleType?.let { 3 == it } ?: false
        val moduleTypeName =
            if (Utility.equalsInt(actionType, 10) && isBook) {
                "推荐书单"
            } else {
                getModuleTypeName(group?.moduleType)
            }
        // A null group gives a null title.
        val title = group?.getTrackName()
        UserDefinedTabFindPageClkModel.build().secondEntrance(first)
            .setDefinedTabName(secondTabName ?: "无")
            .setTabModuleID(group?.moduleId.toString())
            .setTabModuleType(moduleTypeName)
            .setTabModuleInsidePos(cardViewModel.position + 1)
            .setTabModuleTitle(title)
            .setButtonName(if (TextUtils.isEmpty(tabName)) null else tabName)
            .setGenderType(DataCategoryManager.getInstance().currentEditionName)
            .tabModulePos(group?.selectedIndex ?: 0)
            .returnModuleSource(group?.strategy ?: "")
            .setIsOldUser(if (FindTabManager.getInstance().isNewUser && !first) "new" else "old")
            .setSlgorithmSource(group?.recommendSource)
            .setTabModuleInsidePosName(null)
            .distributeType(emptyToNone(card!!.distributeType))
            .isCache(cache)
            .thirdTabName(posName)
            .apply { reportTabClick(this, card?.recDataReportMap) }
    }

    /**
     * Reads the rec ID, target ID, dispatch type and distribute type from the rec map. It copies
     * them, and the click model's module fields, into the static ReadComicModel and
     * KKTrackStaticParam state. This happens before the event is sent, so later reading events can
     * pick up which module the user came from.
     */
    fun reportTabClick(model: UserDefinedTabFindPageClkModel, recMap: Map<String, String?>?) {
        val recId = RecDataReportUtils.getRecId(recMap)
        val recTargetId = RecDataReportUtils.getRecTargetId(recMap)
        val dispatchType = RecDataReportUtils.getDispatchType(recMap)
        val distributeType = RecDataReportUtils.getDistributeType(recMap)
        ReadComicModel.definedTabName(model.definedTabName())
        // Rank-module clicks leave the earlier source module in place; they only update the module
        // ID, type and other fields below.
        if ("排行模块" != model.tabModuleType()) {
            ReadComicModel.sourceModule(model.tabModuleTitle())
            KKTrackStaticParam.setSourceModule(model.tabModuleTitle(), model.tabModuleType())
        }
        ReadComicModel.tabModuleId(model.tabModuleID())
        ReadComicModel.tabModuleType(model.tabModuleType())
        ReadComicModel.returnModuleSource(model.returnModuleSource())
        ReadComicModel.tabModulePos(model.tabModulePos())
        ReadComicModel.slgorithmSource(model.slgorithmSource())
        // The distribute type written here comes from the click model. KKTrackStaticParam, two
        // lines down, takes it from the rec map instead, so the two can differ.
        ReadComicModel.distributeType(emptyToNone(model.distributeType()))
        ReadComicModel.dispatchType(dispatchType)
        ReadComicModel.recId(recId, recTargetId)
        KKTrackStaticParam.recId(recId, recTargetId)
        KKTrackStaticParam.dispatchType(dispatchType)
        KKTrackStaticParam.distributeType(emptyToNone(distributeType))
        // The whole rec map is also stored as JSON.
        KKTrackStaticParam.recMap(RecDataReportUtils.toJson(recMap))
        // Sends only after all the static fields are filled.
        model.track()
    }

    /**
     * 模块曝光
     */
    fun trackModuleExposure(
        moduleId: Long?, moduleType: String?,
        moduleTitle: String?, modulePos: Int,
        strategy: String?, slgorithmSource: String?,
        distributeType: String?, tabName: String?,
        first: Boolean, posName: String?
    ) {
        (UserDefinedTabFindPageModuleExpModel.create(EventType.UserDefinedTabFindPageModuleExp)
                as UserDefinedTabFindPageModuleExpModel)
            .DefinedTabName(tabName ?: "无")
            .TabModuleID(moduleId?.toString())
            .secondEntrance(first)
            .TabModuleType(moduleType)
            .TabModuleTitle(moduleTitle)
            .GenderType(DataCategoryManager.getInstance().currentEditionName)
            .IsOldUser(if (FindTabManager.getInstance().isNewUser && !first) "new" else "old")
            .tabModulePos(modulePos)
            .returnModuleSource(strategy)
            .setSlgorithmSource(slgorithmSource)
            .distributeType(emptyToNone(distributeType))
            .isCache(cache)
            .apply {
                // thirdTabName is set only for a non-empty posName; otherwise the model keeps
                // whatever value it already holds.
                if (!TextUtils.isEmpty(posName))
                    thirdTabName(posName)
            }
            .track()
    }


    /**
     * Null and "" both become "无". Any other string, including one made only of spaces, is
     * returned unchanged.
     */
    fun emptyToNone(txt: String?) = if (txt.isNullOrEmpty()) "无" else txt

    /**
     * 关注话题
     */
    fun trackFavTopic(
        destinationId: Long?,
        sourceModule: String?,
        topicName: String?,
        slgorithmSource: String?,
        triggerPage: String?,
        tabModuleType: String? = null
    ) {
        // No event is sent without a topic ID.
        if (destinationId == null) return
        FavTopicModel.create()
            .apply {
                // Optional fields are set only when they are non-null, so missing values keep the
                // model's own defaults.
                triggerPage?.let { triggerPage(it) }
                // The source module falls back to "" here, not to "无".
                topicId(destinationId).sourceModule(sourceModule ?: "")
                sourceModuleTitle(null)
                topicName?.let { topicName(it) }
                slgorithmSource?.let { slgorithmSource(it) }
                tabModuleType?.let { tabModuleType(it) }
                // The source page level is filled in before follow and track are called.
                RouterHelper.fillSrcPageLevel(this)
            }
            .follow(!KKHomeFindManager.isLoggedIn())
            .track()
    }

    /**
     * 取消关注话题
     */
    fun trackRemoveFavTopic(
        topicId: Long?,
        sourceModule: String?,
        topicName: String?,
        triggerPage: String?
    ) {
        // Same guard as trackFavTopic: a null topic ID sends nothing.
        if (topicId == null) return
        (RouterHelper.fillSrcPageLevel(RemoveFavTopicModel.create()) as RemoveFavTopicModel)
            .apply {
                // The model has already passed through fillSrcPageLevel, and the cast above gives
                // back the concrete type for these setters.
                triggerPage?.let { triggerPage(it) }
                topicId(topicId).sourceModule(sourceModule ?: "")
                topicName?.let { topicName(it) }
            }
            .track()
    }

    /**
     * 模块内子item的点击埋点，自动从viewModel中获取
     */
    fun trackChildItemClick(cardViewModel: ICardViewModel) {
        // Any view model that is not a CardChildViewModel is ignored. The 0-based position is sent
        // as 1-based, so position 2 becomes 3.
        if (cardViewModel is CardChildViewModel) {
            trackChildItemClickAt(cardViewModel, cardViewModel.position + 1)
        }
    }

    /**
     * 模块内子item的点击埋点，inItemPos从外界传入
     */
    fun trackChildItemClickAt(cardChildViewModel: CardChildViewModel, inItemPos: Int) {
        // A null item name makes trackItemClick fall back to the group's track name.
        trackItemClick(cardChildViewModel, null, inItemPos)
    }

    /**
     * 模块内子item的点击埋点，inItemPos和itemName都从外界传入
     */
    fun trackItemClick(cardChildViewModel: CardChildViewModel, itemName: String?, inItemPos: Int) {
        // Nothing is sent when the child has no group or its module type is not trackable. A null
        // type is checked as 0.
        val group = cardChildViewModel.group ?: return
        val modelType = group.moduleType ?: 0
        if (!CardTransform.isTrackableType(modelType)) {
            return
        }
        // itemPos is the group's selected index, while inItemPos is the child's place inside the
        // module.
        val clkItemPos = group.selectedIndex
        val trackIemName = itemName ?: group.getTrackName()
        val action = cardChildViewModel.action
        val actionType = action?.actionType ?: 0
        // A missing action gives action type 0 and target ID 0.
        val targetId = action?.getTargetId(true) ?: 0L
        KKContentEvent(System.currentTimeMillis())
            .inItemPos(inItemPos)
            .itemPos(clkItemPos)
            .itemName(trackIemName ?: "无")
            .tabModuleType(getModuleTypeName(modelType))
            .tabModuleID(group.moduleId.toString())
            .recMap(RecDataReportUtils.toJson(cardChildViewModel.recDataReportMap))
            .slgorithmSource(group.recommendSource)
            .apply {
                // Groups flagged isReported get the find_exchange string as their label.
                if (group.isReported) label(UIUtil.getStringById(R.string.find_exchange))
            }
            .apply {
                // 2: 专题, 3: 漫画
                when (actionType) {
                    // Only action types 2 and 3, or any action in a comic-video group, reach
                    // trackItemClk. For other types the event is built but not sent.
                    2 -> topicId(targetId).topicType().trackItemClk()
                    3 -> comicId(targetId).comicType().trackItemClk()
                    else -> {
                        if (group.isComicVideo) {
                            // The video ID is the action's raw targetId, not getTargetId(true),
                            // and is 0 when there is no action.
                            val videoId = action?.targetId ?: 0L
                            comicVideoGroupType()
                                .contentID(videoId.toString())
                                .contentName(cardChildViewModel.title)
                                .trackItemClk()
                        }
                    }
                }
            }
    }

    /**
     * 模块内子item的曝光埋点，自动从viewModel中获取
     */
    fun buildChildItemEvent(cardViewModel: ICardViewModel): KKContentEvent? {
        // Non-child view models give null. The position is made 1-based as in trackChildItemClick.
        return if (cardViewModel is CardChildViewModel) {
            buildItemEventAt(cardViewModel, cardViewModel.position + 1)
        } else {
            null
        }
    }

    /**
     * 模块内子item的曝光埋点，inItemPos从外界传入
     */
    fun buildItemEventAt(cardChildViewModel: CardChildViewModel, inItemPos: Int)
            = buildItemEvent(cardChildViewModel, null, inItemPos)

    /**
     * 模块内子item的曝光埋点，inItemPos和itemName都从外界传入
     */
    fun buildItemEvent(cardChildViewModel: CardChildViewModel, itemName: String?, inItemPos: Int) : KKContentEvent? {
        // Returns null when the child has no group.
        val group = cardChildViewModel.group ?: return null
        val modelType = group.moduleType ?: 0
        if (!CardTransform.isTrackableType(modelType)) {
            // The untrackable type is logged only when logging is on; null is returned either way.
            if (LogUtil.enabled) {
                LogUtil.logObjects("ExposurePresent",
                    "Error: this type can not be track,",
                    " item info: modelType=${getModuleTypeName(modelType)}",
                    " groupTitle=${group.title}",
                    " itemName=${group.title}"
                )
            }
            return null
        }
        // Mirrors trackItemClick, but the event is returned for the caller to send instead of
        // being tracked here.
        val itemPos = group.selectedIndex
        val trackIemName = itemName ?: group.getTrackName()
        val action = cardChildViewModel.action
        val actionType = action?.actionType ?: 0
        val targetId = action?.getTargetId(true) ?: 0L
        return KKContentEvent(System.currentTimeMillis())
            .inItemPos(inItemPos)
            .itemPos(itemPos)
            .itemName(trackIemName ?: "无")
            .slgorithmSource(group.recommendSource)
            .recMap(RecDataReportUtils.toJson(cardChildViewModel.recDataReportMap))
            .tabModuleID(group.moduleId.toString())
            .tabModuleType(getModuleTypeName(modelType))
            .setValues()
            .apply {
                if (group.isReported)
                    label(UIUtil.getStringById(R.string.find_exchange))
            }
            .apply {
                // 28: 选标签模块
                if (modelType == 28) {
                    interestLabelType()
                    itemName(itemType())
                }
            }
            .run {
                // 2: 专题, 3: 漫画, 32: 社区标签
                when (actionType) {
                    2 -> topicId(targetId).topicType()
                    3 -> comicId(targetId).comicType()
                    // Type 32 uses the action's raw targetId as the label ID, or 0 when there is
                    // no action.
                    32 -> labelID(action?.targetId ?: 0L).socialType()
                    else -> {
                        if (group.isComicVideo) {
                            val videoId = action?.targetId ?: 0L
                            comicVideoGroupType().contentID(videoId.toString()).contentName(cardChildViewModel.title)
                        } else null
                    }
                }
            }
    }

    /**
     * 构建兴趣标签模块曝光埋点
     */
    fun buildInterestLabelEvent(groupModel: GroupViewModel): KKContentEvent? {
        // 28: 选标签模块
        if (groupModel.moduleType != 28) {
            // Only groups of module type 28 get an interest-label event; every other group gives
            // null.
            return null
        }
        // Unlike item events, this sets no inItemPos, rec map, module ID or module type.
        val itemPos = groupModel.selectedIndex
        val trackIemName = groupModel.getTrackName()
        return KKContentEvent(System.currentTimeMillis())
            .itemPos(itemPos)
            .itemName(trackIemName ?: "无")
            .slgorithmSource(groupModel.recommendSource)
            .setValues()
            .interestLabelType()
            .run { itemName(itemType()) }
    }

    /**
     * 轮播图曝光
     */
    fun trackCarouselExposure(cardViewModel: ICardViewModel, order: Int, triggerPage: String?) {
        // The element ID is the card's ID as a string, so a missing card sends "null".
        CarouselExposureModel.create()
            .triggerPage(triggerPage ?: "无")
            .genderType(DataCategoryManager.getInstance().currentEditionName)
            .triggerOrderNumber(order)
            .isCache(cache)
            .elementID(cardViewModel.cardViewModel?.id.toString())
            .track()
    }

    /**
     * 轮播图点击
     */
    fun trackCarouselClick(cardViewModel: ICardViewModel, order: Int, triggerPage: String?) {
        // Fills the same fields as trackCarouselExposure, but creates a click model.
        CarouselClkModel.create()
            .triggerPage(triggerPage ?: "无")
            .genderType(DataCategoryManager.getInstance().currentEditionName)
            .triggerOrderNumber(order)
            .isCache(cache)
            .elementID(cardViewModel.cardViewModel?.id.toString())
            .track()
    }

    /**
     * 用户进入tab
     */
    fun trackTabVisit(tabPos: Int) {

        // Community tabs are named "WLabelTypeSelectedPage-" plus the tab ID. Other tabs put their
        // title into the TriggerFind2TabPlaceholder format. An index with no tab gives "无".
        val tab = FindTabManager.getInstance().getTabAt(tabPos)
        val tabName = if (tab != null) {
            if (tab.isCommunity) {
                Utility.concat("WLabelTypeSelectedPage-", tab.id.toString())
            } else {
                UIUtil.getFormattedString(R.string.TriggerFind2TabPlaceholder, tab.title)
            }
        } else {
            "无"
        }
        // Gender is taken from isMale here, while the module events use currentEditionName. The
        // tab position is sent 1-based, so tab 0 is sent as 1.
        VisitUserDefinedTabFindPageModel.create()
            .triggerPage("无")
            .secondEntrance(false)
            .newUser(FindTabManager.getInstance().isNewUser)
            .genderType(DataCategoryManager.getInstance().isMale)
            .tabName(tabName)
            .tabPosition(tabPos + 1)
            .apply { RouterHelper.fillSrcPageLevel(this) }
            .track()
    }

    /**
     * 用户进入tab, 按tab名称埋点
     */
    fun trackTabVisitByName(tabName: String) {
        // Same event as trackTabVisit, but the tab name comes from the caller and no tab position
        // is set.
        VisitUserDefinedTabFindPageModel.create()
            .triggerPage("无")
            .secondEntrance(false)
            .newUser(FindTabManager.getInstance().isNewUser)
            .genderType(DataCategoryManager.getInstance().isMale)
            .tabName(UIUtil.getFormattedString(R.string.TriggerFind2TabPlaceholder, tabName))
            .apply { RouterHelper.fillSrcPageLevel(this) }
            .track()
    }

    /**
     * Joins the distribute types of the group's banners with commas, skipping any equal to "无".
     * For example, "a", "无", "b" gives "a,b". A null banner list gives "".
     */
    fun joinCardTypes(item: CardListItem): String {
        val cardTypes = StringBuilder()
        item.groupViewModel.bannerList?.forEach {
            val type = it.distributeType
            if ("无" != type) {
                cardTypes.append(type).append(",")
            }
        }
        // Each appended type ends with a comma, so removing the last character drops the trailing
        // comma.
        if (cardTypes.length > 1) {
            cardTypes.delete(cardTypes.length - 1, cardTypes.length)
        }
        return cardTypes.toString()
    }
}
