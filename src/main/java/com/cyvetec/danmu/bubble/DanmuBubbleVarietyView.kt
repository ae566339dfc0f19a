/*
 * Renders one danmu bubble: a line of text over a background image whose width follows the text's
 * width. bindData sets padding from the image's stretch position, the text and its colour, and an
 * optional corner label. It then posts to the text view so that displayIcon runs once the text has
 * a size. displayIcon sets bubbleBg to the text width and loads the image with a BubbleProcessor
 * given that width, varietyHeight and the stretch position. When the image is set, the stored
 * alpha is applied only for an attached, auto-width bubble, and the listener is notified in every
 * case.
 */
package com.cyvetec.danmu.bubble

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.social.biz.R2
import com.cyvetec.danmu.DanmuHelper
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.fresco.proxy.ImageLoadCallbackAdapter
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.runOnLayout
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity

class DanmuBubbleVarietyView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : DanmuBubbleBaseView(context, attr, defStyle) {

    @BindView(R2.id.text)
    lateinit var text: TextView

    @BindView(R2.id.label_image)
    lateinit var labelImage: KKSimpleDraweeView

    @BindView(R2.id.bubble_bg)
    lateinit var bubbleBg: KKSimpleDraweeView

    val mDanmuPaint: TextPaint

    init {
        LinearLayout.inflate(getContext(), R.layout.item_comic_danmu_bubble, this)
        ButterKnife.bind(this)
        mDanmuPaint = DanmuHelper.createDanmuTextPaint()
    }

    /**
     * Default used until setBackgroundAlpha is called; that setter shifts its input up by 102 and
     * caps the result at 255.
     */
    private var backgroundAlpha: Int = 153
    private var autoWidth = true

    override fun setBackgroundAlpha(alpha: Int) {
        // Example: an input of 100 gives 202, and an input of 200 gives 302, which is capped to
        // 255.
        backgroundAlpha = alpha + 102
        if (backgroundAlpha > 255) {
            backgroundAlpha = 255
        }
    }
    /**
     * The width wraps the content, and the height is fixed at varietyHeight to match the height
     * passed to the image post-processor.
     */
    public override fun createLayoutParams() = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DanmuBubbleManager.varietyHeight)

    public override fun getTextView(): TextView = text

    private fun displayIcon(imageUrl: String?, stretchPosition: Int) {
        // Before layout the width is 0, so the text is measured with no size limit to get the
        // width it wants.
        var textWidth = text.width
        if (textWidth <= 0) {
            text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            textWidth = text.measuredWidth
        }
        setBubbleWidth(textWidth)
        imageUrl?.let {
            KKImageRequestBuilder.newBuilder(false)
                    .setUriFromString(imageUrl)
                    .setPostProcessor(BubbleProcessor(imageUrl, textWidth, DanmuBubbleManager.varietyHeight, stretchPosition))
                    .setScaleType(KKScaleType.FIT_XY)
                    .setWidthOption(ImageWidth.HALF_SCREEN)
                    .setFadeEnabled(true)
                    .setCallback(object : KKImageLoadCallbackAdapter() {
                        override fun onImageSet(fromCache: Boolean, info: KKImageInfo?, information: KKAnimationInformation?) {
                            // With autoWidth false or the view detached, the background keeps its
                            // loaded alpha, but notifyListener below still runs.
                            if (isAttached() && autoWidth) {//只有自适应宽度才真正显示出来
                                UIUtil.setImageViewAlpha(bubbleBg, backgroundAlpha)
                            }
                            notifyListener()
                        }
                    }).display(bubbleBg, true)
        }
    }

    private fun setBubbleWidth(width: Int) {
        val params = bubbleBg.layoutParams
        params.width = width
        bubbleBg.layoutParams = params
    }

    /**
     * autoWidth is stored here so that the image callback in displayIcon can read it later.
     */
    fun bindData(item: DanmuBubbleEntity, content: String, showLabel: Boolean = false, autoWidth: Boolean = true) {
        this.autoWidth = autoWidth
        // Padding is set only when the stretch position lies strictly inside a valid image;
        // otherwise the view keeps whatever padding it had. Example with integer division:
        // varietyHeight 60, imageHeight 120, imageWidth 300 and stretchPosition 100 give left
        // 60*100/120 = 50 and right 60*200/120 = 100.
        if (item.stretchPosition > 0 && item.imageHeight > 0 && item.imageWidth > 0 && item.imageWidth > item.stretchPosition) {
            val left = DanmuBubbleManager.varietyHeight * item.stretchPosition / item.imageHeight
            val right = DanmuBubbleManager.varietyHeight * (item.imageWidth - item.stretchPosition) / item.imageHeight
            text.setPadding(left, 0, right, 0)
        }
        text.text = content
        text.setTextColor(UIUtil.parseColorSafe(item.fontColor))
        // A remote rightTopImage takes priority. If it is missing, or it fails to load, the
        // bundled drawable for bubbleType is used instead. A resource id of 0 means there is no
        // drawable, so the label is hidden.
        if (showLabel && item.bubbleType > 0) {
            val labelResId = DanmuBubbleManager.getLabelDrawable(item.bubbleType)
            if (TextUtils.isEmpty(item.rightTopImage)) {
                if (labelResId != 0) {
                    labelImage.visibility = View.VISIBLE
                    FrescoImageHelper.create().load(UIUtil.getResourceUri(context, labelResId)).into(labelImage)
                } else {
                    labelImage.visibility = View.GONE
                }
            } else {
                labelImage.visibility = View.VISIBLE
                FrescoImageHelper.create().load(item.rightTopImage)
                        .callback(object : ImageLoadCallbackAdapter() {
                            override fun onFailure(e: Throwable?) {
                                if (labelResId != 0) {
                                    labelImage.visibility = View.VISIBLE
                                    FrescoImageHelper.create().load(UIUtil.getResourceUri(context, labelResId)).into(labelImage)
                                } else {
                                    labelImage.visibility = View.GONE
                                }
                            }
                        }).into(labelImage)
            }
        } else {
            labelImage.visibility = View.GONE
        }
        // Posting lets the pending layout of the new text and padding run first, so text.width
        // reflects this content before the bubble is sized.
        text.post {
            if (text.width > 0 && text.height > 0) {
                displayIcon(item.imageUrl, item.stretchPosition)
            } else {
                // text not measured yet: size the bubble once it has been laid out
                text.runOnLayout {
                    displayIcon(item.imageUrl, item.stretchPosition)
                }
            }
        }
    }

}
