/*
 * Bubble view for answer danmu. It inflates its own layout into itself, binds the text and content
 * views with ButterKnife, and hands them to DanmuBubbleBaseView through the abstract hooks.
 * Callers size it with createLayoutParams and fill it through getTextView.
 */
package com.cyvetec.danmu.bubble

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.social.biz.R2
import com.cyvetec.danmu.model.Danmu

/**
 * 包含答案的Bubble
 */
internal class DanmuBubbleAnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DanmuBubbleBaseView(context, attrs, defStyleAttr) {

    @BindView(R2.id.tv_bubble)
    lateinit var mDanmuTv: TextView
    @BindView(R2.id.layout_content)
    lateinit var mLayout: LinearLayout

    /**
     * Order matters here: the layout must be inflated before ButterKnife.bind can find tv_bubble
     * and layout_content, and binding must come before setBackgroundAlpha, which reads the
     * lateinit mLayout and would throw if it were still unset.
     */
    init {
        inflate(context, R.layout.item_comic_danmu_answer, this)
        ButterKnife.bind(this)
        setBackgroundAlpha(255*60/100)
    }

    override fun setBackgroundAlpha(alpha: Int) {
        mLayout.background.setAlpha(Danmu.colorAlpha)
    }

    override fun createLayoutParams(): FrameLayout.LayoutParams {
        // Width follows the text, while the height is fixed by
        // DanmuBubbleManager.defaultHeight rather than by content.
        return FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DanmuBubbleManager.defaultHeight)
    }

    override fun getTextView(): TextView {
        return mDanmuTv
    }
}
