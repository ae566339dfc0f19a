/*
 * Handles card taps on horizontally scrolling cards. When the data provider is a FindDataProvider
 * on tab position 3 and the card's coupon has a topic id, the tap first goes through
 * FreeCouponAssignDialog. The normal KKCardView click handling then runs from the dialog's
 * callback.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.cyvetec.comic.business.find.recmd2.FindDataProvider
import com.cyvetec.comic.business.find.recmd2.view.FreeCouponAssignDialog
import com.cyvetec.comic.business.find.recmd2.view.KKCardView

/**
 * 发现页面水平滚动的KKCardView，各个需要处理的点击事件在此来处理
 */
internal class HorizontalScrollKKCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : KKCardView(context, attrs, defStyleAttr) {

    override fun handleClick(v: View?) {
        // tab 位置为 3 且卡片的券带有专题时，先展示领券弹窗
        if (container?.findDataProvider is FindDataProvider) {
            val findDataProvider = container?.findDataProvider as FindDataProvider
            if (findDataProvider.tabPosition == 3) {
                val topicId = model?.cardViewModel?.coupon?.topicId
                if (topicId != null) {
                    // 弹窗回调中执行原有的点击处理
                    FreeCouponAssignDialog.tryShowDialog(context, model?.cardViewModel, "追更模块", "追更模块") {
                        super.handleClick(v)
                    }
                    // Returning here stops the default handling from running now. It runs only if
                    // the dialog calls the lambda.
                    return
                }
            }
        }
        super.handleClick(v)
    }
}
