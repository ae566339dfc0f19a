/*
 * Keeps the per-user state that decides which charge tip the pay flow shows. It holds three
 * things: a single topic-or-video id record in the default key-value store, a click time and a
 * JSON remind record in per-user VIP preferences, and cached charge-tip responses in the account
 * store. Launch members and reader screens write the id record through saveIdRecord, and
 * buildChargeTipRequest later reads it back together with the click time. getAvailableChargeTip
 * walks the cached server tip list against the local remind record and returns the first tip whose
 * disappear condition is not yet met.
 */
package com.cyvetec.pay.member.util

import android.content.Context
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.launch.BaseLaunchMember
import com.cyvetec.comic.rest.model.API.ChargeTipListResponse
import com.cyvetec.comic.rest.model.ChargeTip
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.pay.member.model.ChargeTipRequest
import com.cyvetec.storage.kv.model.MyChargeRemindModel
import com.cyvetec.utils.KKDelegates

/**
 * Description : 充值提示相关SharePreference缓存
 */
object VipChargeTipSpHelper {
    /**
     * The key string includes the user id read when this object is first initialized, and -1 is
     * the default before anything is written. updateLastShowTime writes this value and
     * buildChargeTipRequest sends it.
     */
    private var clickGoodTime by KKDelegates.createVipPrefs(Global.getApplication(), KKPayManager.getUserId().toString() + "_member_good_click_time", -1L)

    /**
     * 充值引导记录
     */
    private var chargeTip by KKDelegates.createVipPrefs(Global.getApplication(), KKPayManager.getUserId().toString() + "_key_my_charge_tip_record", "{}")

    /**
     * All three readers use the same key, so only one record, topic or video, exists at a time.
     * The typed readers below return null when the stored type differs.
     */
    fun getCommonIdRecord() =
            KvManager.getDefaultOperation().getObject<PayCommonIdRecord>(PayCommonIdRecord.getRecordKey(), PayCommonIdRecord::class.java)

    private fun getTopicIdRecord() =
            KvManager.getDefaultOperation().getObject<PayCommonIdRecord>(PayCommonIdRecord.getRecordKey(), PayCommonIdRecord::class.java).run {
                if (this?.idType == PayCommonIdType.Topic)
                    this
                else
                    null
            }

    private fun getVideoIdRecord() =
            KvManager.getDefaultOperation().getObject<PayCommonIdRecord>(PayCommonIdRecord.getRecordKey(), PayCommonIdRecord::class.java).run {
                if (this?.idType == PayCommonIdType.Video)
                    this
                else
                    null
            }

    /**
     * Only member types 90, 9, 3 and 10 are recorded; any other type, or a null member, leaves the
     * stored record unchanged.
     */
    fun recordFromLaunchMember(launchMember: BaseLaunchMember?) {
        when (launchMember?.memberType) {
            90, 9, 3, 10 -> {
                saveIdRecord(launchMember.endTime, launchMember.startTime, launchMember.sourceModule, launchMember.sourceExtra)
            }
        }
    }

    /**
     * This skips only when both ids are 0. A zero topic id with a nonzero comic id still reaches
     * saveIdRecord, which then writes nothing because both video ids are empty.
     */
    fun recordIds(topicId: Long, comicId: Long) {
        if (topicId == 0L && comicId == 0L) {
            return
        }
        saveIdRecord(topicId, comicId, "", "")
    }

    private fun saveIdRecord(topicId: Long, comicId: Long, videoFirstId: String?, videoSecondId: String?) {
        // A nonzero topic id wins and stores a Topic record with the topic id as name and the
        // comic id as value. Otherwise a Video record is stored only if at least one video id is
        // non-blank. commonId is 3 in both branches.
        if (topicId != 0L) {
            saveCommonIdRecord(topicId.toString(), comicId.toString(), 3, PayCommonIdType.Topic)
        } else if (!videoFirstId.isNullOrBlank() || !videoSecondId.isNullOrBlank()) {
            saveCommonIdRecord(videoFirstId ?: "", videoSecondId ?: "", 3, PayCommonIdType.Video)
        }
    }

    /**
     * putObject replaces the single record under the shared key; null name or value become empty
     * strings.
     */
    private fun saveCommonIdRecord(name: String?, value: String?, commonId: Int, type: PayCommonIdType) {
        KvManager.getDefaultOperation().putObject(PayCommonIdRecord.getRecordKey(), PayCommonIdRecord().apply {
            this.name = name ?: ""
            this.value = value ?: ""
            this.commonId = commonId
            idType = type
        })
    }

    /**
     * Each field falls back to 0 when no Topic record exists or its text is not numeric. For
     * example, name "123" and value "abc" give topic 123 and comic 0.
     */
    fun buildChargeTipRequest(): ChargeTipRequest {
        return ChargeTipRequest(getTopicIdRecord()?.let { it.name?.toLongOrNull() } ?: 0L,
                getTopicIdRecord()?.let { it.value.toLongOrNull() } ?: 0L,
                getTopicIdRecord()?.commonId ?: 0,
                clickGoodTime)
    }

    private fun getMyChargeRemindModel(context: Context): MyChargeRemindModel {
        return MyChargeRemindModel.fromJson(chargeTip)
    }

    /**
     * Returns null when the cached list is missing or empty. Tips are checked in server order, and
     * a tip that needs no record, or has no remind entry yet, is returned at once.
     */
    fun getAvailableChargeTip(context: Context): ChargeTip? {
        KKVipManager.getChargeTipList(context)?.let { response ->
            if (Utility.isEmpty(response.chargeTips)) {
                return null
            }
            val chargeTipLocalSrt = getMyChargeRemindModel(context)
            response.chargeTips.forEach { chargeTip ->
                val reminds = chargeTipLocalSrt.reminds
                if (chargeTip.needRecord() && reminds != null && reminds.containsKey(chargeTip.getTipKey())) {
                    val remind = reminds[chargeTip.getTipKey()] ?: return@forEach
                    // 已满足消失条件的提示跳过
                    when (chargeTip.textType) {
                        // Click-based tips are skipped once the stored click count reaches
                        // disappearClickCount, for example 2 clicks against a limit of 2.
                        5, 6, 7 -> {
                            if (remind.clickTimes >= chargeTip.disappearClickCount) {
                                return@forEach
                            }
                        }
                        // Type 8 is skipped while still inside its show interval since the last
                        // show, or when the server copy is not newer than the stored remind.
                        8 -> {
                            if (isWithinInterval(remind.lastShowTime, chargeTip.tipShowMinute) || chargeTip.lastUpdateTime <= remind.lastUpdateTime) {
                                return@forEach
                            }
                        }
                        else -> {
                            // Other types are skipped only when both hold: there is no newer
                            // server update, and the click limit has been reached.
                            if (chargeTip.lastUpdateTime <= remind.lastUpdateTime && remind.clickTimes >= chargeTip.disappearClickCount) {
                                return@forEach
                            }
                        }
                    }
                }
                // Choosing a type-5 tip resets the click counts of every other type-5 remind, so
                // those tips can be picked again later.
                if (chargeTip.textType == 5) {
                    clearAllCLickTimesWithoutTip(chargeTipLocalSrt, chargeTip)
                }
                return chargeTip
            }
            return null
        }
        return null
    }

    /**
     * 当前时间是否在time之后的minutes分钟内
     */
    private fun isWithinInterval(time: Long, minutes: Int): Boolean {
        // This uses the absolute difference, so a stored time in the future also counts as inside
        // the window. For example, 30 minutes gives 1,800,000 ms.
        return Math.abs(System.currentTimeMillis() - time) < minutes * 60 * 1000
    }

    private fun clearAllCLickTimesWithoutTip(model: MyChargeRemindModel, needTip: ChargeTip) {
        // Runs on the thread pool, so getAvailableChargeTip returns before the reset is persisted.
        ThreadPoolUtils.execute {
            model.reminds?.let { reminds ->
                reminds.entries.forEach {
                    val key = it.key
                    val value = it.value
                    if (value != null && key != needTip.getTipKey() && value.textType == 5) {
                        value.clickTimes = 0
                    }
                }
                // Writes the whole mutated model back as JSON into the per-user remind preference.
                chargeTip = model.toJson()
            }
        }
    }

    /**
     * Returns 0 unless a Topic record exists with commonId 3 and a numeric name.
     */
    fun getTopicIdAsLong(): Long {
        val record = getTopicIdRecord()
        return if (record != null && record.commonId == 3) {
            record.name.toLongOrNull() ?: 0L
        } else 0L
    }

    fun getVideoIdAsLong(): Long {
        val record = getTopicIdRecord()
        return if (record != null && record.commonId == 3) {
            record.value.toLongOrNull() ?: 0L
        } else 0L
    }

    fun updateLastShowTime() {
        // 类型为8的提示不记录时间
        getAvailableChargeTip(Global.getApplication())?.let { tip ->
            if (tip.textType == 8) {
                return
            }
        }
        // Any other outcome, including no tip at all, stores the current time as the click time
        // that buildChargeTipRequest sends.
        clickGoodTime = System.currentTimeMillis()
    }

    /**
     * Both video getters return an empty string while the stored record is a Topic record.
     */
    fun getVideoFirstId(): String {
        return getVideoIdRecord()?.name ?: ""
    }
    fun getVideoSecondId(): String {
        return getVideoIdRecord()?.value ?: ""
    }

    /**
     * getChargeTipListResponse parses the value stored under this same key back with the legacy
     * Gson helpers.
     */
    fun saveChargeTipListResponse(chargeTipListResponse: ChargeTipListResponse?) {
        VipPreferenceUtil.getAccountKvAlias().putString("charge_tip_list_response",  GsonUtil.toJsonLegacy(chargeTipListResponse)).apply()
    }
    fun getChargeTipListResponse(): ChargeTipListResponse? {
        return GsonUtil.fromJsonLegacy(VipPreferenceUtil.getAccountKvAlias().getString("charge_tip_list_response", ""), ChargeTipListResponse::class.java)
    }
    /**
     * The raw string is cached under its own key, separate from the parsed list above. The getter
     * yields an empty string when nothing is saved.
     */
    fun saveChargeTipResponse(chargeTipListResponse: String?) {
        VipPreferenceUtil.getAccountKvAlias().putString("charge_tip_response",  chargeTipListResponse).apply()
    }
    fun getChargeTipResponse(): String {
        return VipPreferenceUtil.getAccountKvAlias().getString("charge_tip_response", "") ?: ""
    }

}
