/*
 * Extension functions on nullable GroupViewModel and CardViewModel that sort a group by its
 * numeric moduleType and derive a layout ratio, tracking names and refresh behaviour from that
 * type. The type-32, 36 and 37 paths read the banner at cardIndex (index 0 when cardIndex is
 * null), so naming and merging act on the same selected card. updateGroup merges a newly loaded
 * group into the existing one, and the type decides whether the whole banner list is replaced or
 * only the selected banner's children. The card-level checks combine group type, user and label
 * data to decide what a card shows.
 */
@file:JvmName("GroupViewModelExtKt")

package com.cyvetec.comic.business.find.recmd2.model

import android.text.TextUtils
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility

/**
 * 卡片比例
 */
fun GroupViewModel?.getCardRatio(): Float {
    val type = this?.moduleType
    var ratio = this?.aspect
    // A zero aspect falls back to a per-type default before use; types other than 9, 10, 11 and 1
    // return aspect as stored.
    when (type) {
        9 -> {
            if (ratio == 0f) {
                ratio = 1f
            }
            val contentW = UIUtil.getScreenWidth(Global.mContext)
            // Adds 14dp to the image height at full screen width and returns width over that
            // taller height, e.g. a 1080 px screen, aspect 1 and 14dp of 42 px give 1080 / 1122 ≈
            // 0.963.
            ratio = contentW / (contentW / ratio!! + UIUtil.dpToPx(14.0f))
        }

        10 -> {
            if (ratio == 0f) {
                ratio = 1.7751479f
            }
            val widthForWhole = UIUtil.getScreenWidth(Global.mContext)
            val widthForSub = widthForWhole - UIUtil.dpToPx(88.0f)
            // The image spans the screen minus 88dp, and the card height is that image height plus
            // the status bar and 72dp; the result is full screen width over the card height.
            ratio = widthForWhole / (widthForSub.div(ratio!!) + UIUtil.getStatusBarHeight(Global.mContext) + UIUtil.dpToPx((72.0f)))
        }

        11 -> {
            if (ratio == 0f) {
                ratio = 1f
            }
        }
        1 -> {
            if (ratio == 0f) {
                ratio = 1.7772278f
            }
        }
    }
    return ratio!!
}

fun GroupViewModel?.isType32() = this?.moduleType == 32


fun GroupViewModel?.isType36() = this?.moduleType == 36

fun GroupViewModel?.isType12() = this?.moduleType == 12

fun GroupViewModel?.isType4() = this?.moduleType == 4

fun GroupViewModel?.isType40() = this?.moduleType == 40

private fun GroupViewModel?.isType37() = this?.moduleType == 37

//type32 卡片类型，设置了刷新tab的卡片。
fun GroupViewModel?.isType32WithFlaggedCard():Boolean{
    return if (isType32()){
        // Returns refreshTab of the selected banner; a missing banner or a null flag gives false.
        CollectionUtils.getOrNull(this?.bannerList, this?.cardIndex?:0)?.refreshTab ?: false
    }else{
        false
    }
}


//获取日志上报模块
fun GroupViewModel?.getTrackName(): String? {
    // trackKey is preferred over title, but for types 32, 36 and 37 with a selected banner the
    // name becomes the module type name, an underscore and that banner's title, and trackKey is
    // ignored.
    var trackName = this?.trackKey ?: this?.title
    if (isType32() || isType36() || this.isType37()) {
        CollectionUtils.getOrNull(this?.bannerList, this?.cardIndex?:0)?.let {
            trackName = FindTracker.getModuleTypeName(this?.moduleType) + "_" + it.title
        }
    }
    return trackName
}

//日志上报单独卡片的name
fun GroupViewModel?.getCardName(): String? {
    var cardName = this?.title
    // Only type 32 swaps in the selected banner's title; if there is no banner, the group title is
    // kept.
    if (isType32()) {
        CollectionUtils.getOrNull(this?.bannerList, this?.cardIndex?:0)?.let {
            cardName = it.title
        }
    }
    return cardName
}

// 更新数据
fun GroupViewModel?.updateGroup(newGroup : GroupViewModel, newReport: Boolean) {
    // Both flags follow newReport; when it is true a null changeCount becomes 0 and an existing
    // count is kept.
    this?.isReported = newReport
    this?.isEnabled = newReport
    if (newReport) {
        this?.changeCount = this?.changeCount ?: 0
    }
    when {
        // Type 32 keeps its own banners and moves the new group's buttons and its whole banner
        // list under the selected banner as children.
        this.isType32() -> {
            val oldBanner = CollectionUtils.getOrNull(this?.bannerList, this?.cardIndex?:0)
            oldBanner?.buttonList = newGroup.buttonList
            oldBanner?.bannerChildren = newGroup.bannerList
        }
        this.isType36() -> {
            val oldBanner = CollectionUtils.getOrNull(this?.bannerList, this?.cardIndex?:0)
            // Type 36 takes children from the new group's banner at the same index, so a new list
            // too short for that index sets them to null.
            val newBanner = CollectionUtils.getOrNull(newGroup.bannerList, this?.cardIndex?:0)
            oldBanner?.bannerChildren = newBanner?.bannerChildren
        }
        else -> {
            // 刷新bannerList
            this?.bannerList = newGroup.bannerList
            // Only the tracking params move to the existing type-3 button; nothing happens if the
            // old group has none, and null is passed if the new group has none.
            this?.findButton3()?.let {
                val newButton3 = newGroup.findButton3()
                it.setHitParam(newButton3?.trackParams)
            }

            // 刷新标题和描述
            if (!TextUtils.isEmpty((newGroup.title))) {
                // An empty new title or subtitle leaves the old text in place.
                this?.title = newGroup.title
            }
            if (!TextUtils.isEmpty((newGroup.subTitle))) {
                this?.subTitle = newGroup.subTitle
            }
        }
    }
}

/**
 * group中的类型3的Button
 */
private fun GroupViewModel?.findButton3(): ButtonViewModel? {
    // Returns the first button whose type is 3, or null when the group or its buttonList is null
    // or no button matches.
    val buttons = this?.buttonList ?: return null
    for (button in buttons) {
        if (button.type == 3) {
            return button
        }
    }
    return null
}


fun CardViewModel?.hasSpecialGroup(): Boolean {
    return this?.group?.let {
        // This reads as (not a comic video and type 4) or type 40, so type 40 counts whether or
        // not it is a comic video.
        !it.isComicVideo && it.isType4() || it.isType40()
    } ?: false
}

private fun CardViewModel?.isType32Card(): Boolean {
    return this?.groupViewModel?.isType32() ?: false
}

private fun CardViewModel?.hasExtraInfo(): Boolean {
    return this?.user != null
}

private fun CardViewModel?.hasGroupExtraInfo(): Boolean {
    return Utility.isTrue(this?.groupViewModel?.isType12())
}

fun CardViewModel?.shouldShowLabel(): Boolean {
    // A label shows only when there is no user, the strategy title is non-empty, and the group is
    // neither type 32 nor type 12.
    return !hasExtraInfo() && !TextUtils.isEmpty(this?.labelDetail?.getStrategyTitle()) && !isType32Card() && !hasGroupExtraInfo()
}

fun GroupViewModel?.isType41() = this?.moduleType == 41
