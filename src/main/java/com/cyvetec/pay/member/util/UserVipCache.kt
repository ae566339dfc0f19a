/*
 * Keeps a process-wide memory cache of VIP info, level info and charge tips, backed by persisted
 * helper storage. Each setter writes to storage first and then to memory. Each getter reloads from
 * storage only while its field is null, so the first read after a restart parses the saved copy.
 */
package com.cyvetec.pay.member.util

import com.cyvetec.comic.rest.model.API.ChargeTipListResponse
import com.cyvetec.comic.rest.model.API.ChargeTipsResponse
import com.cyvetec.comic.rest.model.UserVipInfo
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.pay.member.model.UserVipLevelInfo

object UserVipCache {

    /**
     * These fields live as long as the process. They change only through the setters or the lazy
     * reloads below.
     */
    private var vipInfo: UserVipInfo? = null
    private var vipLevelInfo: UserVipLevelInfo? = null
    private var chargeTipList: ChargeTipListResponse? = null
    private var chargeTips: ChargeTipsResponse? = null

    /**
     * 设置会员信息
     *
     * @param vipInfo [UserVipInfo]
     */
    fun setVipInfo(vipInfo: UserVipInfo?) {
        // Serialised to JSON before saving. The getter parses it back with the same UserVipInfo
        // type.
        VipInfoSpHelper.saveVipInfo(GsonUtil.toJson(vipInfo))
        this.vipInfo = vipInfo
    }

    /**
     * 获取会员信息
     *
     * @return [UserVipInfo]
     */
    fun getVipInfo(): UserVipInfo? {
        if (vipInfo == null) {
            // Global.getContext() is used because callers pass no context.
            vipInfo = GsonUtil.fromJson(VipInfoSpHelper.getVipInfo(Global.getContext()), UserVipInfo::class.java)
        }
        return vipInfo
    }

    /**
     * 设置会员等级信息
     *
     * @param vipLevelInfo [UserVipLevelInfo]
     */
    fun setVipLevelInfo(vipLevelInfo: UserVipLevelInfo?) {
        VipInfoSpHelper.saveVipLevel(GsonUtil.toJson(vipLevelInfo))
        this.vipLevelInfo = vipLevelInfo
    }

    /**
     * 获取会员等级信息
     *
     * @return [UserVipLevelInfo]
     */
    fun getVipLevelInfo(): UserVipLevelInfo? {
        if (vipLevelInfo == null) {
            vipLevelInfo = GsonUtil.fromJson(VipInfoSpHelper.getVipLevel(Global.getContext()), UserVipLevelInfo::class.java)
        }
        return vipLevelInfo
    }

    /**
     * 缓存充值信息列表
     *
     * @param response [ChargeTipListResponse]
     */
    fun setChargeTipList(response: ChargeTipListResponse?) {
        // Unlike the other setters, this one hands the response object to the helper without
        // converting it to JSON first.
        VipChargeTipSpHelper.saveChargeTipListResponse(response)
        chargeTipList = response
    }

    /**
     * 获取充值信息列表
     *
     * @return [ChargeTipListResponse]
     */
    fun getChargeTipList(): ChargeTipListResponse? {
        if (chargeTipList == null) {
            // The helper returns an already typed response, so no Gson parsing happens here.
            chargeTipList = VipChargeTipSpHelper.getChargeTipListResponse()
        }
        return chargeTipList
    }

    /**
     * 缓存充值tip
     *
     * @param chargeTips [ChargeTipsResponse]
     */
    fun setChargeTips(chargeTips: ChargeTipsResponse?) {
        VipChargeTipSpHelper.saveChargeTipResponse(GsonUtil.toJson(chargeTips))
        this.chargeTips = chargeTips
    }

    /**
     * 获取充值tip信息
     *
     * @return [ChargeTipsResponse]
     */
    fun getChargeTips(): ChargeTipsResponse? {
        if (chargeTips == null) {
            // If the field is still null after parsing, the next call tries to read from storage
            // again.
            chargeTips = GsonUtil.fromJson(VipChargeTipSpHelper.getChargeTipResponse(), ChargeTipsResponse::class.java)
        }
        return chargeTips
    }

}
