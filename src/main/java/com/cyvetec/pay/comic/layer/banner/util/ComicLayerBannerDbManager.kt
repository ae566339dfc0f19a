/*
 * Chooses which top (position 1) or bottom (position 2) priority banner to show by checking each
 * candidate against its stored VipRemindEntity, and writes an updated record when a banner is
 * clicked. loadBanner picks the candidate list by payPopupType and checks candidates inside
 * DatabaseExecutor's doWork. It hands the choice to the callback in onResult and caches the chosen
 * banner's show count and id in the first or second fields. insertBanner later writes from those
 * cached fields, so what it stores depends on the last loadBanner or cacheVipRemindEntity call.
 * Before any such call the fields hold 0 and -1.
 */
package com.cyvetec.pay.comic.layer.banner.util

import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.db.DatabaseExecutor
import com.cyvetec.pay.comic.layer.ad.present.ComicLayerAdManager
import com.cyvetec.pay.comic.layer.ad.track.AdTrackMetaData
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.consume.model.PriorityBanner
import com.cyvetec.storage.db.orm.DaoManager
import com.cyvetec.storage.db.orm.entity.VipRemindEntity

/**
 * 弹层Banner数据库相关操作功能类
 */
object ComicLayerBannerDbManager {
    /**
     * 第一条Banner的展示次数 开始化要求为0
     */
    private var firstShowTimes = 0
    /**
     * 第一条Banner的主键
     */
    private var firstEntityId = -1L

    /**
     * 第二条Banner的展示次数 开始化要求为0
     */
    private var secondShowTimes = 0
    /**
     * 第二条Banner的主键 不存在 标示为当天时间
     */
    private var secondEntityId = -1L


    /**
     * The callback always gets (banner or null, position). Early null results are delivered
     * directly, and database results are delivered through onResult. A null callback just discards
     * the result.
     */
    fun loadBanner(position: Int, comicLayerModel: LayerData?, callback: ((PriorityBanner?, Int) -> Unit)?) {
        if (comicLayerModel == null) {
            callback?.invoke(null, position)
            return
        }
        // Only positions 1 and 2 have banner lists; anything else reports null.
        if (position != 1 && position != 2) {
            callback?.invoke(null, position)
            return
        }
        val bannerList = queryBannerList(position, comicLayerModel)
        if (CollectionUtils.isEmpty(bannerList)) {
            callback?.invoke(null, position)
            return
        }
        DatabaseExecutor.execute(object : DatabaseExecutor.UiTask<PriorityBanner?> {
            override fun doWork(): PriorityBanner? {
                // The list was checked non-empty above, so the !! holds. List order is priority
                // order, because the first banner that passes is returned.
                for (banner in bannerList!!) {
                    // The record is keyed by comicId, lastUpdateTime, position and title. A banner
                    // with a new lastUpdateTime or title therefore starts with no record, which
                    // means no limits apply yet.
                    val entity = DaoManager.inst().vipRemindDao().loadVipReminds(
                        comicLayerModel.comicId,
                        banner.lastUpdateTime,
                        position,
                        banner.title
                    )
                    // The ad check runs before the show and click limits, and it writes ad track
                    // data even for banners the limits later skip.
                    if (!isBannerAdReady(banner, position, comicLayerModel)) continue
                    //逻辑1：展示次数达到上限则跳过
                    //逻辑2：当天已点击过则跳过
                    if (entity == null || !banner.isShowSizeOne() || entity.showTimes < banner.showSize) {

                        // This point is reached only when there is no record, the show limit is
                        // off, or showTimes is below showSize. For example, with showSize 3,
                        // showTimes 2 passes and 3 fails. A banner that uses the click rule is
                        // then skipped if its record's clickTime falls today.
                        if (entity == null || !banner.isShowSizeTwo()
                            || !DateUtil.isSameDay(entity.clickTime, System.currentTimeMillis())
                        ) {
                            // Only the returned banner's record is cached. When nothing matches,
                            // the fields keep their earlier values.
                            cachePositionEntity(position, entity)
                            return banner
                        }

                    }
                }
                // Every candidate failed the ad, show-count or same-day-click check.
                return null
            }

            override fun onResult(`object`: PriorityBanner?) {
                callback?.invoke(`object`, position)
            }
        })
    }

    /**
     * For position 1, popup types 6 and 7 read preComicBanner and all other types read the
     * selected batch item's text info. For position 2, types 1 and 2 read vipExclusiveResponse,
     * type 3 reads the batch item, and other types have no banners.
     */
    private fun queryBannerList(
        position: Int,
        comicLayerModel: LayerData
    ): List<PriorityBanner>? =
        when (position) {
            1 -> {
                when (comicLayerModel.payPopupType) {
                    6,
                    7 -> comicLayerModel.preComicBanner?.topBanners

                    else -> comicLayerModel.selectBatchItem?.getTextInfo()?.topBanners
                }
            }
            2 -> {
                when (comicLayerModel.payPopupType) {
                    1,
                    2 -> comicLayerModel.vipExclusiveResponse?.bottomBanners

                    3 -> comicLayerModel.selectBatchItem?.getTextInfo()?.bottomBanners

                    else -> null
                }
            }
            else -> null
        }


    /**
     * 检测要显示的在广告是否Ready
     */
    fun isBannerAdReady(banner: PriorityBanner, entrance: Int, comicLayerModel: LayerData?): Boolean {
        // Only type-five banners depend on an ad. All other banners count as ready and leave the
        // ad track data untouched.
        if (banner.isTextTypeFive()) {
            if (ComicLayerAdManager.canShowAd(comicLayerModel)) {
                LogUtil.d("ComicLayerAdManager", "广告Ready：$entrance")
                // Records this entrance as shown, with success set to whether canShowAd returned
                // true.
                comicLayerModel?.layerAdTrackData?.insertOrUpdate(
                    entrance,
                    AdTrackMetaData().apply {
                        shown = true
                        success = true
                        this.entrance = entrance
                    },
                    comicLayerModel
                )
                return true
            } else {
                LogUtil.d("ComicLayerAdManager", "广告未Ready：$entrance")
                comicLayerModel?.layerAdTrackData?.insertOrUpdate(
                    entrance,
                    AdTrackMetaData().apply {
                        shown = true
                        success = false
                        this.entrance = entrance
                    },
                    comicLayerModel
                )
                return false
            }
        }
        return true
    }


    /**
     * Sets both slots from one entity. Null resets both counts to 0 and uses the current time in
     * milliseconds as both ids.
     */
    fun cacheVipRemindEntity(vipRemindEntity: VipRemindEntity?) {
        if (vipRemindEntity == null) {
            firstShowTimes = 0
            firstEntityId = System.currentTimeMillis()

            secondShowTimes = 0
            secondEntityId = System.currentTimeMillis()
        } else {
            secondShowTimes = vipRemindEntity.showTimes
            secondEntityId = vipRemindEntity.id

            firstShowTimes = vipRemindEntity.showTimes
            firstEntityId = vipRemindEntity.id
        }
    }


    /**
     * Any position other than 1 writes the second slot. loadBanner only calls this with 1 or 2.
     */
    private fun cachePositionEntity(position: Int, vipRemindEntity: VipRemindEntity?) {
        val showTimes = vipRemindEntity?.showTimes ?: 0
        // When no record exists, the count is 0 and the id is the current time. The row
        // insertBanner writes then carries that time-based id.
        val entityId = vipRemindEntity?.id ?: System.currentTimeMillis()
        if (position == 1) {
            firstShowTimes = showTimes
            firstEntityId = entityId
        } else {
            secondShowTimes = showTimes
            secondEntityId = entityId
        }
    }


    /**
     * Does nothing for a null banner, and writes nothing for a requestType other than 1 or 2. A
     * null model stores comicId 0.
     */
    fun insertBanner(
        requestType: Int,
        banner: PriorityBanner?,
        comicLayerModel: LayerData?
    ) {
        if (banner != null) {
            DatabaseExecutor.execute(object : DatabaseExecutor.UiTask<Unit> {
                override fun doWork() {
                    when (requestType) {
                        1 -> DaoManager.inst().vipRemindDao().insertVipRemindEntity(
                            buildVipRemindEntity(
                                banner,
                                firstShowTimes,
                                firstEntityId,
                                comicLayerModel?.comicId ?: 0,
                                requestType.toLong()
                            )
                        )
                        2 -> DaoManager.inst().vipRemindDao().insertVipRemindEntity(
                            buildVipRemindEntity(
                                banner,
                                secondShowTimes,
                                secondEntityId,
                                comicLayerModel?.comicId ?: 0,
                                requestType.toLong()
                            )
                        )
                    }
                }

                // The insert returns no result, so there is nothing to deliver.
                override fun onResult(`object`: Unit) {}
            })
        }
    }
}
