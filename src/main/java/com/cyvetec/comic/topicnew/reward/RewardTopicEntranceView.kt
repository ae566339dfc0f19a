/*
 * Entrance view built on BaseRelativeLayout. It names its layout resource, sets a reward cover
 * background in the constructor, and looks up the title, subtitle and top-fans child views by id.
 */
package com.cyvetec.comic.topicnew.reward

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.business.widget.RewardTopFansView
import com.cyvetec.library.ui.view.BaseRelativeLayout

class RewardTopicEntranceView : BaseRelativeLayout {

    /**
     * These are lateinit, so reading them before findViews has assigned them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleView: TextView
    private lateinit var subTitleView: TextView
    private lateinit var rewardTopFansView: RewardTopFansView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        setBackgroundResource(R.drawable.bg_comic_reward_cover)
    }

    override fun layoutId(): Int {
        return R.layout.topic_reward_entrance
    }

    override fun findViews() {
        titleView = findViewById(R.id.title)
        subTitleView = findViewById(R.id.subTitle)
        rewardTopFansView = findViewById(R.id.rewardTopUserLayout)
    }

    /**
     * Attributes are ignored here, and nothing is read from attrs.
     */
    override fun setAttrs(attrs: AttributeSet?) {

    }

}
