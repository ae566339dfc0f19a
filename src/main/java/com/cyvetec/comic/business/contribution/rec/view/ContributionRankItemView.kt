/*
 * Shows one item of a contribution rank list. It looks up its child views by id, draws the title
 * in fake bold and turns a click anywhere on the item into an InteractiveActionEvent on the
 * default EventBus. The event carries the item's CardChildViewModel, so a click posts only once
 * data has been assigned. position starts at -1 and defaultText holds a fixed fallback string.
 */
package com.cyvetec.comic.business.contribution.rec.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.cyvetec.comic.business.contribution.interactive.InteractiveButton
import com.cyvetec.comic.business.contribution.rec.event.InteractiveActionEvent
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.ui.view.BaseRelativeLayout

import org.greenrobot.eventbus.EventBus

class ContributionRankItemView : BaseRelativeLayout {

    private lateinit var titleView: TextView
    private lateinit var image: KKSimpleDraweeView
    private lateinit var rankNumView: View
    private lateinit var subTitleView: TextView
    private lateinit var interactiveButton: InteractiveButton
    private lateinit var tipsView: TextView
    private lateinit var data: CardChildViewModel
    private var position = -1
    private var defaultText = "无"

    /**
     * Passes defStyle 0, which the other constructor forwards to BaseRelativeLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    override fun layoutId(): Int {
        return R.layout.contribution_rank_item
    }

    /**
     * Every lateinit view field is assigned here by id, so the views must exist in this layout
     * before any field is read.
     */
    override fun findViews() {
        image = findViewById(R.id.image)
        rankNumView = findViewById(R.id.rankNum)
        titleView = findViewById(R.id.title)
        tipsView =  findViewById(R.id.tips)
        subTitleView = findViewById(R.id.subTitle)
        interactiveButton = findViewById(R.id.interactive)
        setOnClickListener {
            // Posts only when UIUtil.isClickIntervalElapsed(300) passes and data is set; reading
            // an unset lateinit would throw.
            if (UIUtil.isClickIntervalElapsed(300) && ::data.isInitialized) {
              // Uses lateinit data; a click before data is set posts nothing.
              EventBus.getDefault().post(InteractiveActionEvent(2, data))
            }
        }
        // Fake bold thickens the title through its Paint; postInvalidate schedules a redraw so the
        // change shows.
        val paint = titleView.paint
        paint.isFakeBoldText = true
        titleView.postInvalidate()
    }


    override fun setAttrs(attrs: AttributeSet?) {

    }

}
