/*
 * Inflates a fixed error-state layout into itself on construction, then showError makes the view
 * visible and fills the image, title, subtitle and button from an ErrorBean. Title and subtitle
 * are hidden when their resource id is null. The button's visibility follows showRefresh, but its
 * text and click handler are set either way.
 */
package com.cyvetec.library.libtopicdetail.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvetec.library.businessbase.util.hide
import com.cyvetec.library.businessbase.util.show
import com.cyvetec.library.libtopicdetail.R
import kotlinx.android.synthetic.main.topic_detail_layout_no.view.*

/**
 * 加载错误通用布局
 */
class ErrorLayout : LinearLayout {
    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        // Inflating in the constructor means the synthetic view references used by showError, such
        // as mIVTip, resolve from the first call.
        inflateLayout()
    }

    private fun inflateLayout(){
        inflate(context, R.layout.topic_detail_layout_no, this)
    }

    fun showError(errorBean: ErrorBean, refresh: (String) -> Unit){
        show(this)
        mIVTip.setImageResource(errorBean.drawable)
        val title = errorBean.title
        if (title == null){
            hide(mTVTipTitle)
        }else{
            show(mTVTipTitle)
            mTVTipTitle.setText(title)
        }
        val subTitle = errorBean.subTitle
        if (subTitle == null){
            hide(mTVTipSubTitle)
        }else{
            show(mTVTipSubTitle)
            mTVTipSubTitle.setText(subTitle)
        }
        if (errorBean.showRefresh){
            show(mBTTip)
        }else{
            hide(mBTTip)
        }
        mBTTip.setText(errorBean.refreshText)
        mBTTip.setOnClickListener {
            // The callback receives the button's displayed text, by default the text of
            // R.string.topic_detail_not_refresh.
            refresh.invoke(mBTTip.text.toString())
        }
    }
}
