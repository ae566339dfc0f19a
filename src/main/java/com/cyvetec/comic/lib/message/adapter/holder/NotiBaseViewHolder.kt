/*
 * Binds a notification group by keeping its first notification and the adapter position, then
 * calls the onBindContent hook that subclasses override, and finally reports an exposure event.
 * Subclasses read messageNoti and notiPosition, but only bind can set them.
 */
package com.cyvetec.comic.lib.message.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.model.MessageNotiGroupItem
import com.cyvetec.comic.lib.message.util.MsgNoticeTrack

/**
 * 类描述：消息中心通知 ViewHolder 基础类型
 *
 */
open class NotiBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected var notiPosition = 0
        private set
    /**
     * 通知
     */
    protected var messageNoti: MessageNoti? = null
        private set
    /**
     * 通知组
     */
    private var groupItem: MessageNotiGroupItem? = null

    /**
     * 绑定通知组数据
     */
    fun bind(groupItem: MessageNotiGroupItem?, position: Int, isExpose: Boolean) {
        val noti = groupItem?.firstNoti
        messageNoti = noti
        this.groupItem = groupItem
        // A null group or null first notification still clears messageNoti, and then the subclass
        // hook and the exposure tracking are both skipped.
        if (noti == null) return

        this.notiPosition = position

        bindNoti(noti)
        onBindContent()

        // 通知曝光埋点
        MsgNoticeTrack.trackNoticeExposure(messageNoti, position, isExpose)
    }


    open fun onBindContent() {

    }

    private fun bindNoti(noti: MessageNoti) {

    }

}
