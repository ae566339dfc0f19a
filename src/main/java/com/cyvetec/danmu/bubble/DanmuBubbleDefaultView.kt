/*
 * Default danmu bubble: a horizontal, vertically centred row with an avatar area and the danmu
 * text, over a background drawable whose opacity starts at 60%. Callers toggle the avatar with
 * showIcon and hideIcon and load it with loadIcon. The text view and layout params reach
 * DanmuBubbleBaseView through the overrides.
 */
package com.cyvetec.danmu.bubble

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.social.biz.R2
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.dipToPx
import com.cyvetec.library.image.request.KKImageRequestBuilder

internal class DanmuBubbleDefaultView : DanmuBubbleBaseView {

    @BindView(R2.id.icon_layout)
    lateinit var mIconLayout: View
    @BindView(R2.id.iv_avatar)
    lateinit var mIcon: KKSimpleDraweeView
    @BindView(R2.id.tv_bubble)
    lateinit var mDanmuTv: TextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Inflate and bind run first so the lateinit views exist. setBackgroundResource must run
     * before setBackgroundAlpha, because setBackgroundAlpha changes the alpha of whatever
     * background is set at that moment.
     */
    private fun init() {
        orientation = LinearLayout.HORIZONTAL
        inflate(context, R.layout.item_comic_danmu, this)
        ButterKnife.bind(this)
        setBackgroundResource(R.drawable.bg_comic_danmu)
        gravity = Gravity.CENTER_VERTICAL
        // Only the left padding changes, to 5dp. The other three sides keep their current values.
        setPadding(dipToPx(5, context), paddingTop, paddingRight, paddingBottom)
        // This is integer math: 255*60 = 15300, and 15300/100 = 153, which is 60% of full opacity.
        setBackgroundAlpha(255*60/100)
    }

    override fun setBackgroundAlpha(alpha: Int) {
        background.setAlpha(alpha)
    }

    override fun createLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DanmuBubbleManager.defaultHeight)
    }

    override fun getTextView(): TextView {
        return mDanmuTv
    }

    /**
     * 展示头像
     */
    fun showIcon() {
        mIconLayout.visibility = View.VISIBLE
    }

    /**
     * 隐藏头像
     */
    fun hideIcon() {
        // GONE rather than INVISIBLE, so the avatar area takes no space and the text moves to the
        // start of the row.
        mIconLayout.visibility = View.GONE
    }

    /**
     * 加载图像
     */
    fun loadIcon(iconUrl: String?) {
        // A null URL starts no request, so mIcon keeps whatever it already shows.
        if (iconUrl != null) {
            KKImageRequestBuilder
                .newBuilder(false)
                .setWidth(dipToPx(8))
                .setUriFromString(iconUrl)
                .setPlaceholderResId(R.drawable.ic_personal_headportrait)
                .display(mIcon)
        }
    }
}
