/*
 * Shows one ranked item of a video ranking card: a cover image, a rank number badge, a
 * classification label, a title, an optional badge with an icon and text, and a video marker. The
 * constructors inflate the layout and find each child once. bindData then takes a
 * CardChildViewModel and its list position and passes each field to a private setter. Each setter
 * decides visibility from its own input, so binding again re-decides every part from the new
 * model.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.sublevel.util.SubLevelHelper
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.nineoldandroids.view.ViewHelper

/**
 * Only constructors that take an AttributeSet exist, and each one inflates the same layout before
 * initViews runs.
 */
class ComicVideoItemView : ConstraintLayout {

    var mCoverView: KKSimpleDraweeView? = null
    var mTopView: TextView? = null
    var mVideoView: View? = null
    var mClassifyView: TextView? = null
    var mTitleView: TextView? = null
    var mRankBg: LinearLayout? = null
    var mRankIcon: KKSimpleDraweeView? = null
    var mRankTextView: TextView? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        View.inflate(context, R.layout.comic_video_rank_item_view, this)
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        View.inflate(context, R.layout.comic_video_rank_item_view, this)
        initViews()
    }

    /**
     * Must run after inflation, because it looks up children of this view; a missing id leaves
     * that field null.
     */
    private fun initViews() {
        mCoverView = findViewById(R.id.rank_cover) as KKSimpleDraweeView?
        mTopView = findViewById(R.id.tv_rank) as TextView?
        mVideoView = findViewById(R.id.view_video)
        mClassifyView = findViewById(R.id.tv_classify) as TextView?
        mTitleView = findViewById(R.id.tv_title) as TextView?
        mRankBg = findViewById(R.id.ll_rank) as LinearLayout?
        mRankIcon = findViewById(R.id.rank_icon) as KKSimpleDraweeView?
        mRankTextView = findViewById(R.id.tv_rank_text) as TextView?

        mTitleView?.paint?.isFakeBoldText = true
        // Fake bold is a flag on the Paint, which the view does not watch, so postInvalidate asks
        // for a redraw to show it.
        mTitleView?.postInvalidate()
    }

    fun bindData(cardChildViewModel: CardChildViewModel, index: Int) {
        // Positions start at zero but ranks start at one: index 0 gives rank 1, which picks both
        // the badge background from SubLevelHelper and the text "1".
        val rankNum = index + 1
        setTopTipBackground(SubLevelHelper.getRankBackgroundRes(rankNum))
        setTopTipText(rankNum.toString())

        // Only the first icon is used. With a null or empty list the rank badge views are
        // cleared.
        cardChildViewModel.iconList?.firstOrNull()?.let { icon ->
            setRankBg(UIUtil.parseColorSafe(icon.backgroundColor))
            setRankIcon(icon.icon)
            setRankText(icon.message, UIUtil.parseColorSafe(icon.fontColor))
        } ?: run {
            mRankBg?.background = null
            setRankIcon(null)
            setRankText(null, 0)
        }

        setTitle(cardChildViewModel.title)
        setClassifyTipText(cardChildViewModel.subTitle)
        loadCoverImage(cardChildViewModel.image, cardChildViewModel.aspect)
        // A null groupVisible counts as false, which removes the video marker with GONE instead of
        // keeping its space.
        setVideoVisible(cardChildViewModel.groupVisible ?: false)
    }

    /**
     * Empty or null text makes the badge INVISIBLE but keeps its space; bindData always passes a
     * number, so there it is always shown.
     */
    private fun setTopTipText(str: String?) {
        val textView = mTopView
        if (str.isNullOrEmpty()) {
            textView?.visibility = View.INVISIBLE
        } else {
            textView?.visibility = VISIBLE
            textView?.text = str
        }
    }

    private fun setTopTipBackground(icon: Int) {
        mTopView?.background = AppCompatResources.getDrawable(context, icon)
    }

    private fun setClassifyTipText(str: String?) {
        val textView = mClassifyView
        if (str.isNullOrEmpty()) {
            textView?.visibility = View.INVISIBLE
        } else {
            textView?.visibility = VISIBLE
            textView?.text = str
        }
    }

    private fun setTitle(str: String?) {
        val textView = mTitleView
        if (str.isNullOrEmpty()) {
            textView?.visibility = View.INVISIBLE
        } else {
            textView?.text = str
            textView?.visibility = VISIBLE
        }
    }

    /**
     * A missing cover hides the image but keeps its space. Otherwise the request is tagged for the
     * recmd2 rank card cover, sized with ImageWidth.ONE_THIRD_SCREEN, rounded with the 6dp
     * dimension and given the model's aspect ratio.
     */
    private fun loadCoverImage(cover: String?, aspect: Float) {
        if (cover.isNullOrEmpty()) {
            mCoverView?.visibility = View.INVISIBLE
        } else {
            mCoverView?.visibility = VISIBLE
            mCoverView?.let {
                KKImageRequestBuilder.newBuilder()
                    .setTag(ImageBizTypeUtils.buildImageBizType(
                        "recmd2",
                        "new_rank_card",
                        "cover"))
                    .setWidthOption(ImageWidth.ONE_THIRD_SCREEN)
                    .setRoundingParam(KKRoundingParam.ofRadius(
                        UIUtil.getDimensionPixelSizeById(R.dimen.dimens_6dp)))
                    .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setAspectRatio(aspect)
                    .setUriFromString(cover)
                    .display(it)
            }
        }
    }

    private fun setVideoVisible(isVisible: Boolean) {
        mVideoView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * One parsed color fills both color arguments, with 2dp converted to pixels as the last
     * argument.
     */
    private fun setRankBg(color: Int) {
        mRankBg?.background = UIUtil.createRoundedDrawable(color, color, 0, 2.dp.toFloat())
    }

    /**
     * Unlike the text setters, an empty icon URL uses GONE, so the icon gives up its space in the
     * badge.
     */
    private fun setRankIcon(iconStr: String?) {
        if (TextUtils.isEmpty(iconStr)) {
            mRankIcon?.visibility = GONE
        } else {
            // Alpha 0.7 is set on each bind before loading; the icon loads 12dp wide, with FIT_XY
            // scaling, a 2dp corner radius and a fade-in.
            ViewHelper.setAlpha(mRankIcon, 0.7f)
            mRankIcon?.visibility = VISIBLE
            mRankIcon?.let {
                KKImageRequestBuilder.newBuilder()
                    .setTag(ImageBizTypeUtils.buildImageBizType(
                        "recmd2",
                        "new_rank_card",
                        "icon"))
                    .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                    .setRoundingParam(KKRoundingParam.ofRadius(
                        UIUtil.getDimensionPixelSizeById(R.dimen.dimens_2dp)))
                    .setScaleType(KKScaleType.FIT_XY)
                    .setFadeEnabled(true)
                    .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setUriFromString(iconStr)
                    .display(it)
            }
        }
    }

    /**
     * Empty or null text only hides the view and leaves its previous color in place.
     */
    private fun setRankText(rankText: String?, rankTextColor: Int) {
        if (rankText.isNullOrEmpty()) {
            mRankTextView?.visibility = View.INVISIBLE
        } else {
            mRankTextView?.visibility = VISIBLE
            mRankTextView?.text = rankText
            mRankTextView?.setTextColor(rankTextColor)
        }
    }
}
