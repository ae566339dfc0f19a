/*
 * Handles confirmation in the part-read dialog: it closes the dialog, marks the pay topic as
 * bought through the activity's pay layer API, and posts an event asking the pay layer to refresh
 * at once.
 */
package com.cyvetec.pay.comic.layer.consume.view

import android.app.Activity
import android.view.View
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.pay.comic.event.RefreshPayLayerImmediatelyEvent
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.consume.model.PayReminderDialog
import com.cyvetec.pay.comic.listener.IComicPayReportData
import org.greenrobot.eventbus.EventBus

/**
 * 部分阅读弹框 确认部分阅读时的 逻辑
 */
internal class CommonPayLayerPartReadClick(val activity: Activity, val layer: CommonPayLayer, val reminderDialog: PayReminderDialog, val data: LayerData)
    : (KKDialog, View) -> Unit{
    override fun invoke(dialog: KKDialog, p1: View) {
        dismissAndReport(dialog, p1)
    }

    /**
     * 关闭弹框并更新购买状态
     */
    fun dismissAndReport(dialog: KKDialog,view: View) {
        // Dismissal comes first; if the activity does not implement IComicPayReportData the buy
        // state is left unchanged, but the refresh event is still posted.
        dialog.dismiss()
        (activity as? IComicPayReportData)?.payLayerApi?.updateBuyState(data.payTopicId,true)
        //通知买单层立即刷新
        EventBus.getDefault().post(RefreshPayLayerImmediatelyEvent())

    }

}
