/*
 * Shows a dialog for choosing gifts from a user's VIP gift pack, with its view built in code by an
 * Anko UI class. setGiftInfo only stores the data, so it can be called before the view exists.
 * onAfterCreateView registers on the EventBus and calls refreshViews, which writes the title,
 * icon, countdown fields and gift grid from giftInfo. While registered, an assignment response
 * replaces giftInfo with the entry sharing its id and redraws, a failure only re-renders the grid,
 * and onDestroyView unregisters.
 */
package com.cyvetec.pay.member.ui.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.cyvetec.comic.rest.model.UserVipGiftInfo
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.library.businessbase.mvp.BaseMvpDialogFragment
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.pay.comic.event.GiftAssignFailedEvent
import com.cyvetec.pay.comic.event.GiftResponseWhenAssignedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.b
import org.jetbrains.kuaikan.anko.d
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.leftPadding
import org.jetbrains.kuaikan.anko.rightPadding

class GiftAssignDialogFragment : BaseMvpDialogFragment<BasePresent>() {

    private var giftInfo: UserVipGiftInfo? = null
    private var ui: GiftAssignDialogFragmentUI? = null

    override fun initFragment() {
        this.configParam.run {
            height = -1
            useCustomView = true
            noTitle = true
            paddingEnabled = true
        }
    }

    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * 在布局未执行初始化时，这儿无法操作 ui
     */
    fun setGiftInfo(giftInfo: UserVipGiftInfo?) {
        this.giftInfo = giftInfo
    }

    fun getGiftInfo(): UserVipGiftInfo? {
        return giftInfo
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun getCustomView(): View? {
        // The UI object is kept so refreshViews and the failure handler can reach its views and
        // adapter; until this runs ui is null and both do nothing.
        ui = GiftAssignDialogFragmentUI()
        return ui?.createView(AnkoContext.create(ctx, this))
    }

    @Subscribe
    fun handleGiftRespRefreshEvent(event: GiftResponseWhenAssignedEvent) {
        val response = event.response
        // Stops at the first entry with a matching id; when none matches, giftInfo and the views
        // stay unchanged.
        response?.userVipVipGiftInfo?.forEach {
            if (it.id == giftInfo?.id) {
                giftInfo = it
                refreshViews()
                return
            }
        }
    }

    @Subscribe
    fun handleGiftAssignFailedUIRefresh(event: GiftAssignFailedEvent) {
        ui?.adapter?.notifyDataSetChanged()
    }

    override fun onAfterCreateView() {
        EventBus.getDefault().register(this)
        refreshViews()
    }

    fun refreshViews() {
        ui?.run {
            title.text = giftInfo?.selectGiftTitle
            subTitle.text = giftInfo?.selectGiftSubTitle

            FrescoImageHelper.create().load(giftInfo?.imageUrl).into(tipIcon)

            // The countdown views are shown only when a positive assignTimeLimit is set.
            val timeLimitCount = giftInfo?.assignTimeLimit ?: 0L
            if (timeLimitCount > 0L) {
                showTimeViews()
            } else {
                hideTimeViews()
            }

            // Spans are capped at 3; a null or empty list gives 1 span.
            val giftListSize = if ((giftInfo?.subGiftList?.size ?: 0) > 2) {
                3
            } else {
                giftInfo?.subGiftList?.size?.takeIf { it > 0 } ?: 1
            }
            (giftRv.layoutManager as GridLayoutManager).spanCount = giftListSize
            // Two columns get 53dp padding on each side; any other count resets padding to 0, so a
            // repeated refresh does not keep padding from an earlier two-column state.
            if (giftListSize == 2) {
                giftRv.leftPadding = giftRv.context.dip(53)
                giftRv.rightPadding = giftRv.context.dip(53)
            } else {
                giftRv.leftPadding = 0
                giftRv.rightPadding = 0
            }
            adapter?.setItems(giftInfo?.subGiftList)

            // With no giftInfo both values fall back to 0, and if DateUtil yields zero for a zero
            // difference the fields read 00, 00 and 01 after the minimum-minute rule below.
            val cuurentTime = giftInfo?.serverTime ?: 0L
            val overTimeCount = giftInfo?.assignTimeLimit ?: 0L
            // assignTimeLimit minus serverTime is split into day, hour and minute fields, each
            // padded to two digits, so 5 becomes "05".
            val timeDiff = overTimeCount - cuurentTime
            var day = DateUtil.toDays(timeDiff)
            dayTime.text = if (day >= 10) "$day" else "0$day"

            var hour = DateUtil.getHours(timeDiff)
            hourTime.text = if (hour >= 10) "$hour" else "0$hour"

            var min = DateUtil.getMinutes(timeDiff)
            // Show at least one minute when no time remains
            if (day == 0 && hour == 0 && min == 0) {
                min = 1
            }
            minuteTime.text = if (min >= 10) "$min" else "0$min"

        }
    }

    companion object {}
}
