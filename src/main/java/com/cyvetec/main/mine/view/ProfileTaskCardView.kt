/*
 * Shows one task-center card with a title, a subtitle and a rounded button. The card is sized so
 * that two cards share the width left after a 24 dp inset on each side. Sizes are worked out in
 * the companion and applied as LinearLayout parameters in the constructor. bindTask either fills
 * the texts or hides the card.
 */
package com.cyvetec.main.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.comic.rest.model.API.signin.TaskCenter
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.bindView
import com.cyvetec.library.base.utils.ResourcesUtils.dpToPx
import com.cyvetec.utils.BaseClient

class ProfileTaskCardView : RelativeLayout {
    /**
     * Computed once, when the companion is first used. For a 1080 px short side at density 3:
     * cardWidth = 1080 - 144 = 936, itemWidth = (936 - 24) / 2 = 456, height 153 and margin 24.
     * TaskCenterView reads getCardWidth.
     */
    companion object {
        //卡片宽度
        private val cardWidth: Int = BaseClient.getShortSide() - dpToPx(24) * 2
        //每个卡片的宽度
        private val itemWidth = (cardWidth - dpToPx(8)) / 2
        //卡片高度
        private val cardHeight = dpToPx(51)
        //卡片之间间距
        private val cardMargin = dpToPx(8)

        fun getCardWidth(): Int {
            return cardWidth
        }
    }

    private val title: TextView by bindView(R.id.title)
    private val desc: TextView by bindView(R.id.desc)
    private val button: TextView by bindView(R.id.button)

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attr, defStyleAttr){

        // Inflates the card layout into this view, so the bound title, desc and button views come
        // from that layout.
        RelativeLayout.inflate(context, R.layout.main_profile_task_card, this)
        // The right margin gives the 8 dp gap that the pager step in TaskCenterView also counts.
        layoutParams = LinearLayout.LayoutParams(itemWidth, cardHeight).apply {
            rightMargin = cardMargin
        }
        // Button gets a white pill with an 11 dp radius; the card itself gets a 6 dp radius.
        UIUtil.setRoundedStrokeBackground(button, resources.getColor(R.color.color_ffffff), 0, dpToPx(11).toFloat())
        UIUtil.setRoundedStrokeBackground(this, resources.getColor(R.color.color_F7F7F8), 0, dpToPx(6).toFloat())

    }

    fun bindTask(center: TaskCenter?){
        if(center == null){
            // INVISIBLE rather than GONE keeps the card's slot in the row.
            visibility = View.INVISIBLE
        }else{
            visibility = View.VISIBLE
            title.text = center.taskTitle
            desc.text = center.subTitle
            button.text = center.buttonTitle
        }
    }
}
