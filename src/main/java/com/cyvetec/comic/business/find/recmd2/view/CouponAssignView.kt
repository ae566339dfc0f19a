/*
 * Shows a coupon count, a message and a coupon icon in a dialog layout that init inflates once.
 * Each setter reaches its child through findChildView, so a found id is looked up only once.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.param.KKScaleType
import java.util.HashMap

/**
 * @Description 免费漫画弹窗内容view
 */
class CouponAssignView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr :Int = 0
): ConstraintLayout(context, attributeSet, defStyleAttr) {

    private var viewCache: HashMap<Int, View?>? = null

    init {
        View.inflate(context, R.layout.view_coupon_assign_dialog, this)
    }

    /**
     * The result is cast without a null check, so the layout must hold this id as a TextView.
     */
    fun setCouponCount(count: Int) {
        (findChildView(R.id.free_dialog_coupon_count) as TextView).text = count.toString()
    }

    fun setMessageText(spannable: SpannableStringBuilder) {
        (findChildView(R.id.free_dialog_message) as TextView).text = spannable
    }

    fun loadCouponIcon(imgUrl: String?) {
        FrescoImageHelper.create().load(imgUrl).scaleType(KKScaleType.CENTER_CROP)
            .into(findChildView(R.id.free_dialog_coupon_icon) as KKSimpleDraweeView?)
    }

    // Looks up a child view by id, caching the result
    fun findChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null from findViewById is stored too, but the elvis operator treats it as a miss, so
        // that id is searched again on the next call.
        return viewCache!![id] ?: findViewById<View?>(id).apply {
            viewCache!![id] = this
        }
    }

}
