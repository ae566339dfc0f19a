/*
 * An ImageView that shows the bad-feedback button drawable from the moment it is built, whether it
 * is created from code or inflated from layout.
 */
package com.cyvetec.comic.ui.hometab

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.cyvetec.library.client.biz.ui.R

/**
 * 点击之后，反馈是否喜欢
 */
class HomeFeedBackView<T> @JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyle: Int = 0) : ImageView(context, attrs, defStyle) {
    init {
        setImageResource(R.drawable.comic_btn_bad_feedback)
        setOnClickListener { v ->

        }
    }
}
