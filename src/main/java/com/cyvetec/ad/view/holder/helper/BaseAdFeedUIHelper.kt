/*
 * Applies size and decoration rules to ad feed views according to their view style. applyStyle
 * sets widths and shadow backgrounds on the item view or the shadow container. applyMenuStyle
 * measures the item at screen width and then sizes the menu view to fill the space the ad view
 * leaves in the shadow container. The two entry points are independent and act only on the styles
 * they list; any other style leaves the views untouched.
 */
package com.cyvetec.ad.view.holder.helper

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cyvetec.ad.view.BaseFeedMenuView
import com.cyvetec.library.ad.nativ.AdViewStyle
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.library.ui.shadow.KKShadowLayout

internal object BaseAdFeedUIHelper {
    // 左右边距相同
    internal fun setMargins(v: View?, l: Int, t: Int, b: Int) {
        val params = v?.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin = t
            params.leftMargin = l
            params.rightMargin = l
            params.bottomMargin = b
        }
    }

    /**
     * Both widths are read from dimension resources once, when the object is first used.
     */
    val smallWidth = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_142dp)
    val largeWidth = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_160dp)

    fun prepareViews(listOf: List<View>) {
    }

    /**
     * Only four styles change anything; where the shadow view a style needs is null, that style
     * skips it.
     */
    internal fun applyStyle(viewStyle: AdViewStyle, itemView: View, adContainerFrameLayout: ViewGroup, adShadow: KKShadowLayout?, shadowLayout: KKShadowLayout?) {
        when (viewStyle) {
            AdViewStyle.AD_VIEW_STYLE_SOCIAL_GRID -> applySocialGridStyle(itemView, adContainerFrameLayout, shadowLayout)
            AdViewStyle.AD_VIEW_STYLE_SOCIAL_DETAIL -> applySocialDetailStyle(adShadow)
            AdViewStyle.AD_VIEW_STYLE_FAV_SMALL -> applyFavSmallStyle(adShadow)
            AdViewStyle.AD_VIEW_STYLE_FAV_LARGE -> applyFavLargeStyle(adShadow)
            else -> {
            }
        }
    }

    private fun applySocialGridStyle(itemView: View, frameLayout: ViewGroup, shadowLayout: KKShadowLayout?) {
        itemView.apply {
            val params = layoutParams
            // The item takes half the screen width, rounded down, e.g. a 1080 px screen gives 540
            // px.
            params.width = (ScreenUtils.getScreenWidth(Global.getApplication())) / 2
            layoutParams = params
        }
        frameLayout.background = itemView.context.getDrawable(R.drawable.ic_card_new_shadow_12round)
        shadowLayout?.setCornerRadius(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_6dp).toFloat())
    }

    private fun applySocialDetailStyle(adShadow: KKShadowLayout?) {
        adShadow?.apply {
            val params = layoutParams
            params.width = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_142dp)
            layoutParams = params
        }
    }

    private fun applyFavSmallStyle(adShadow: KKShadowLayout?) {
        adShadow?.apply {
            val params = layoutParams
            params.width = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_160dp)
            layoutParams = params
        }
    }

    private fun applyFavLargeStyle(adShadow: KKShadowLayout?) {
        adShadow?.apply {
            val params = layoutParams
            // Full screen width minus 8dp on each side, e.g. a 1080 px screen with 8dp = 24 px
            // gives 1032 px.
            params.width = UIUtil.getScreenWidth(Global.getApplication()) - UIUtil.getDimensionPixelSizeById(R.dimen.dimens_8dp) * 2
            layoutParams = params
        }
    }

    /**
     * 根据样式改变menuview的height&width及containerheight&width
     * @param viewStyle
     * @param itemView
     * @param menuView
     * @param shadowContainer 阴影容器
     * @param view 广告视图
     */
    internal fun applyMenuStyle(viewStyle: AdViewStyle, itemView: View, menuView: BaseFeedMenuView, shadowContainer: LinearLayout?, view: View?) {
        when (viewStyle) {
            AdViewStyle.AD_VIEW_STYLE_SOCIAL_DETAIL -> layoutMenuView(viewStyle, itemView, menuView, shadowContainer, view, R.dimen.dimens_142dp, R.dimen.dimens_80dp, R.dimen.dimens_32dp)
            else -> {
            }
        }
    }

    private fun layoutMenuView(style: AdViewStyle?, adContainerItemView: View, menuView: BaseFeedMenuView, shadowContainer: LinearLayout?, view: View?, widthId: Int, minHeightId: Int, marginHorizontal: Int) {
        // Measures the item exactly at screen width with unspecified height, so the measured sizes
        // read below are current.
        adContainerItemView.measure(
                View.MeasureSpec.makeMeasureSpec(UIUtil.getScreenWidth(adContainerItemView.context), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val params = menuView?.layoutParams
        if (shadowContainer != null && params is ViewGroup.MarginLayoutParams) {
            // Without an ad view, the width falls back to the widthId dimension and the height to
            // the menu's measured height.
            val adViewWidth = if (null != view) view.measuredWidth else UIUtil.getDimensionPixelSizeById(widthId)
            var adViewHeight = if (null != view) view.measuredHeight else menuView.measuredHeight
            LogUtils.d("KK-AD-BaseAdFeedViewHolder", "adViewWidth=$adViewWidth  adView?.measuredHeight=${view?.measuredHeight}")
            // The height is never below the menu's own measured height.
            if (adViewHeight < menuView.measuredHeight) {
                adViewHeight = menuView.measuredHeight
            }
            // Heights under 57dp are replaced by minHeightId, e.g. for the social detail style a
            // 50dp height becomes 80dp.
            params.height = if (adViewHeight < UIUtil.getDimensionPixelSizeById(R.dimen.dimens_57dp)) UIUtil.getDimensionPixelSizeById(minHeightId) else adViewHeight
            // The menu takes the container width left after the ad view and the margin, e.g. 1000
            // − 426 − 96 = 478 px.
            params.width = shadowContainer.measuredWidth - adViewWidth - UIUtil.getDimensionPixelSizeById(marginHorizontal)
            LogUtils.d("KK-AD-BaseAdFeedViewHolder", "real menu width: ${params.width}, height: ${params.height}")
            menuView.layoutParams = params
            // The menu's inner container is 8dp narrower than the menu and has the same height.
            menuView.setContainerSize(params.width - UIUtil.getDimensionPixelSizeById(R.dimen.dimens_8dp), params.height)
        }
    }

}
