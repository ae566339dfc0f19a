/*
 * Renders one discovery card from a HotWord: a full-width, centre-cropped background image under a
 * rounded cover, an optional coloured tag, a title that may carry a leading icon, and a
 * description. Each constructor inflates item_search_discovery_card into this frame and styles the
 * cover, so the child views exist before any setter runs. setCardData passes each HotWord field to
 * its own setter, and each setter updates its view's text or visibility on every path, so a reused
 * card does not show stale text.
 */
package com.cyvetec.search.view.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvetec.comic.librarybusinesscomicbase.ColorUtils
import com.cyvetec.comic.rest.model.HotWord
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.bindView
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.util.ImageAutoCenterSpan

/**
 * 搜索发现卡片
 */
class SearchDiscoveryCardView : FrameLayout {

    /**
     * Each ...Lazy holder backs the view property below it by delegation, and the constructors
     * read the views only after inflate has added the layout children.
     */
    private val imageLazy = bindView<KKSimpleDraweeView>(this, R.id.image)
    private val imageView by imageLazy
    private val coverLazy = bindView<View>(this, R.id.cover)
    private val coverView by coverLazy
    private val tagLazy = bindView<TextView>(this, R.id.tag)
    private val tagView by tagLazy
    private val titleLazy = bindView<TextView>(this, R.id.title)
    private val titleView by titleLazy
    private val descLazy = bindView<TextView>(this, R.id.desc)
    private val descView by descLazy

    /**
     * All three constructors inflate the same layout and style the cover the same way, so a card
     * built in code looks the same as one built from XML.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.item_search_discovery_card, this)
        UIUtil.setRoundedStrokeBackground(coverView, UIUtil.getColorById(R.color.color_99000005), Color.TRANSPARENT, 2.dp)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.item_search_discovery_card, this)
        UIUtil.setRoundedStrokeBackground(coverView, UIUtil.getColorById(R.color.color_99000005), Color.TRANSPARENT, 2.dp)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.item_search_discovery_card, this)
        UIUtil.setRoundedStrokeBackground(coverView, UIUtil.getColorById(R.color.color_99000005), Color.TRANSPARENT, 2.dp)
    }

    fun setCardClickListener(onClickListener: OnClickListener?) {
        setOnClickListener(onClickListener)
    }

    /**
     * The title goes through setTitleWithAction, so hotWord.actionType decides whether an icon
     * comes before the text.
     */
    fun setCardData(hotWord: HotWord) {
        loadBackground(hotWord.backgroundUrl)
        setTagData(hotWord.tag, hotWord.tagColor)
        setTitleWithAction(hotWord.hotWord, hotWord.actionType)
        setDesc(hotWord.description)
    }

    /**
     * This replaces any existing layout params, so margins or gravity set earlier are lost. Width
     * and height are in pixels or are the MATCH_PARENT or WRAP_CONTENT constants.
     */
    fun setLayoutSize(width: Int, height: Int) {
        layoutParams = FrameLayout.LayoutParams(width, height)
    }

    fun loadBackground(url: String?) {
        // A null or empty url hides the image with INVISIBLE, not GONE, so the card keeps its
        // size. An image loaded earlier is hidden, not cleared.
        if (!TextUtils.isEmpty(url)) {
            imageView.visibility = View.VISIBLE
            KKImageRequestBuilder
                .createForType(false)
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setUriFromString(url)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_HOME", "background"))
                .setScaleType(KKScaleType.CENTER_CROP)
                .display(imageView)
        } else {
            imageView.visibility = View.INVISIBLE
        }
    }

    fun setTagData(tag: String?, color: String?) {
        if(TextUtils.isEmpty(tag)) {
            tagView.visibility = View.GONE
        } else {
            tagView.visibility = View.VISIBLE
            tagView.text = tag
            // The colour string is parsed twice with color_82CEFF as the default, and the stroke
            // is transparent. The eight radii form four x/y pairs: the second pair is 2dp, the
            // fourth is 1dp, and the others are 0.
            val tagBackground = UIUtil.createRoundedDrawableWithRadii(
                ColorUtils.parseColorOrDefault(color, UIUtil.getColorById(R.color.color_82CEFF)),
                ColorUtils.parseColorOrDefault(color, UIUtil.getColorById(R.color.color_82CEFF)),
                Color.TRANSPARENT,
                floatArrayOf(
                    0F, 0F,
                    UIUtil.getDimensionPixelSizeById(R.dimen.dimens_2dp).toFloat(), UIUtil.getDimensionPixelSizeById(R.dimen.dimens_2dp).toFloat(),
                    0F, 0F,
                    UIUtil.getDimensionPixelSizeById(R.dimen.dimens_1dp).toFloat(), UIUtil.getDimensionPixelSizeById(R.dimen.dimens_1dp).toFloat()
                )
            )
            tagView.background = tagBackground
        }
    }

    private fun setTitleWithAction(title: String?, actionType: Int) {
       // A new builder is made on each call, so icons do not pile up when the card is rebound. Any
       // other action type sets the plain title, and a null title clears the text.
       val spannableStringBuilder = SpannableStringBuilder()
        when (actionType) {
            // The drawable replaces only the first of the two spaces (span 0 to 1), and the second
            // space stays as a gap. For example, title "Abc" becomes a five-character text with
            // the icon at 0 and "Abc" starting at 2. A null title leaves only the icon and the
            // space.
            31 -> {
                val spannableString = SpannableString("  ")
                spannableString.setSpan(ImageAutoCenterSpan(context,R.drawable.ic_search_discovery_slices,0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.append(spannableString)
                spannableStringBuilder.append(title.orEmpty())
                titleView.text = spannableStringBuilder
            }
            // Same structure as type 31, but with ic_search_discovery_topic.
            9 -> {
                val spannableString = SpannableString("  ")
                spannableString.setSpan(ImageAutoCenterSpan(context,R.drawable.ic_search_discovery_topic,0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.append(spannableString)
                spannableStringBuilder.append(title.orEmpty())
                titleView.text = spannableStringBuilder
            }
            else -> titleView.text = title
        }
    }

    /**
     * Sets the title without any icon, whatever the actionType is.
     */
    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setDesc(desc: String?) {
        descView.text = desc
    }
}
