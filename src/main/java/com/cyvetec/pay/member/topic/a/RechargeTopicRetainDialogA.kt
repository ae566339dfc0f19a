/*
 * Builds a retain dialog that asks the user whether to give up a discount. One content view is
 * inflated and filled with three texts and a banner image from the VO. It is then passed to the
 * vip activity dialog builder along with cancel and confirm labels from the same VO, and the
 * caller's callback runs only on confirm.
 */
package com.cyvetec.pay.member.topic.a

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.pay.comic.layer.coupon.dialog.BaseVipDialog
import com.cyvetec.pay.member.topic.RechargeTopicRetainVO
import com.cyvetec.pay.ui.dialog.BaseVipActivityDialog

class RechargeTopicRetainDialogA {
    /**
     * Inflating with a null parent means the layout root's XML layout params are not applied to
     * the view.
     */
    fun create(comicId: Int?, topicRetainVO: RechargeTopicRetainVO, context: Context,clickBtn:()->Unit): BaseVipDialog {
        // 设置自己的布局
        val view = LayoutInflater.from(context).inflate(R.layout.pay_vip_recharge_center_topic_retain_content_a, null)

        view.findViewById<KKSingleLineTextView>(R.id.yellowTip).text = topicRetainVO.getTypeIconText()
        view.findViewById<KKSingleLineTextView>(R.id.topicTitle).text = topicRetainVO.getRetainTitle()
        view.findViewById<KKSingleLineTextView>(R.id.topicTip).text = topicRetainVO.getTopicText()

        // 图片
        FrescoImageHelper.create().load(topicRetainVO.getBannerBgUrl()).into(view.findViewById<KKSimpleDraweeView>(R.id.topicImg))

        // comicId, which may be null, is passed to build unchanged along with the context.
        return BaseVipActivityDialog.Builder()
                .setTitle("真的要放弃优惠吗？")
                .setTopBgResId(R.drawable.bg_pay_dialog_cry_face)   // 顶部插图
                .setLeftBtnText(topicRetainVO.getCancelText())
                .setRightBtnText(topicRetainVO.getConfirmText())
                .setBtnTopMargin(6)
                .setContentView(view)
                .setLeftClickListener(View.OnClickListener {
                    // 暂不 取消
                })
                .setRightClickListener(View.OnClickListener {
                    // Only the right button reaches the caller; the left listener is empty, so
                    // cancel adds no behaviour of its own here.
                    clickBtn.invoke()// 去完成
                })
                .build(comicId, context)
    }
}
