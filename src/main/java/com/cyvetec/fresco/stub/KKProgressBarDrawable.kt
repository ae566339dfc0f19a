package com.cyvetec.fresco.stub

import com.facebook.drawee.drawable.ProgressBarDrawable

/**
 * 文件描述: com.facebook.drawee.drawable.ProgressBarDrawable对应的存根类
 */
class KKProgressBarDrawable {

    private val progressBarDrawable = ProgressBarDrawable()

    /**
     * The same instance is always returned, so the setters below apply wherever it is shown.
     */
    fun getProgressBarDrawable(): ProgressBarDrawable = progressBarDrawable

    fun setBackgroundColor(color: Int) {
        progressBarDrawable.backgroundColor = color
    }

    fun setColor(color: Int) {
        progressBarDrawable.color = color
    }
}
