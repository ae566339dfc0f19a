/*
 * Draws a topic chapter-update card with up to five target images around a center image, plus a
 * bottom button, and both the card and the button open the first target. onBindContent calls the
 * parent topic-style bind first, then runs this holder's image and button steps, and then sets
 * click listeners on the card area and the button.
 */
package com.cyvetec.comic.lib.message.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.adapter.MsgNotiButtonLayout
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.util.MsgNoticeUtil
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 类描述：消息中心通知 Topic 章节更新样式
 *
 */
internal class NotiTopicChapterUpdateHolder(itemView: View) : NotiBaseTopicStyleHolder(itemView), View.OnClickListener {

    companion object{

    }

    override fun onBindContent() {
        // The parent step runs even when messageNoti is null, and only this holder's steps are
        // skipped.
        super.onBindContent()
        if (messageNoti == null) return
        bindNoti(messageNoti)
        bindBottomButton(messageNoti)
        itemView.findViewById<RelativeLayout>(R.id.activityItems).setOnClickListener(this)
        itemView.findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).setOnClickListener(this)
    }

    private fun bindNoti(noti: MessageNoti?) {
        val targets = noti?.messageNotiTargets
        // Targets map to slots by index: 0 is the center, 1 and 3 are on the left, 2 and 4 are on
        // the right. A list of three leaves leftTopicOne and rightTopicOne with a null URL.
        loadTopicImage(targets?.getOrNull(3)?.targetImage, itemView.findViewById(R.id.leftTopicOne))
        loadTopicImage(targets?.getOrNull(1)?.targetImage, itemView.findViewById(R.id.leftTopicTwo))
        loadTopicImage(targets?.getOrNull(0)?.targetImage, itemView.findViewById(R.id.centerTopic))
        loadTopicImage(targets?.getOrNull(4)?.targetImage, itemView.findViewById(R.id.rightTopicOne))
        loadTopicImage(targets?.getOrNull(2)?.targetImage, itemView.findViewById(R.id.rightTopicTwo))
    }

    private fun bindBottomButton(noti: MessageNoti?) {
        // An empty target list gives a null target, like the getOrNull calls in bindNoti.
        val target = noti?.messageNotiTargets?.getOrNull(0)
        itemView.findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).visibility = if (target == null) View.GONE else View.VISIBLE
        // bindTarget dereferences the target, so a missing one only hides the button.
        target ?: return
        itemView.findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).bindTarget(target, target.displayGuideName)
        itemView.findViewById<MsgNotiButtonLayout>(R.id.bottomBtn).setBold(true)
    }

    /**
     * A null URL is still passed to the request builder, and only a missing view skips loading.
     */
    private fun loadTopicImage(url: String?, iv: KKSimpleDraweeView?) {
        if (iv == null)
            return
        KKImageRequestBuilder.create()
            .setUriFromString(url)
            .setWidthOption(ImageWidth.ONE_THIRD_SCREEN)
            .display(iv)
    }


    /**
     * Clicks dropped by TeenageAspect skip both track hooks, and a null view runs only the after
     * hook.
     */
    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        val vId = v?.id ?: run {
            TrackAspect.onViewClickAfter(v)
            return
        }
        // Both ids share one branch, so any other id goes straight to the after hook with no
        // navigation.
        when(v?.id){
            R.id.activityItems, R.id.bottomBtn ->{
                val context = itemView.context
                // Both the card and the button open the first target; an empty list gives null.
                MsgNoticeUtil.navigateToNotice(context, messageNoti, messageNoti?.messageNotiTargets?.getOrNull(0))
            }
        }
        TrackAspect.onViewClickAfter(v)
    }
}
