/*
 * Renders one banner in a cycling pager and registers it with the search service. The base pager
 * holder calls initView to find the image view. bind then sizes the image from the screen width
 * and loads it as an animated or static request, depending on the banner's image type. routeBanner
 * next hands the item view, tracking extras, position, action type and the banner itself to
 * ISearchService, which is looked up through ARouter on each call. bind returns the holder itself,
 * so callers can use it in an expression.
 */
package com.cyvetec.search.view.holder

import android.content.Context
import android.view.ViewGroup

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.BannerData
import com.cyvetec.comic.ui.viewpager.BaseCyclePagerVH
import com.cyvetec.image.ImageUrlHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService

import java.util.LinkedHashMap

/**
 * Banner ViewHolder
 */
class SearchBannerVH(context: Context, container: ViewGroup): BaseCyclePagerVH(context, container) {

    /**
     * Stays null until initView runs; bind's ?. calls then skip image loading entirely.
     */
    private var bannerView : KKSimpleDraweeView? = null

    override fun initView() {
        bannerView = findItemViewById<KKSimpleDraweeView>(R.id.banner_view)
    }

    override fun getLayoutId(): Int = R.layout.item_search_banner

    fun bind(data: BannerData?, position : Int) : SearchBannerVH {
        data?.let {
            // The banner spans the screen width less 24dp of margin, and its height keeps a
            // 351:115 ratio. For example, a 1008px width gives 1008*115/351, about 330px tall.
            val width = ScreenUtils.getScreenWidth() - 24.dp()
            val height = width * 115/351
            bannerView?.apply {
                // Animated images load without autoplay but with replay and loop count 0, and
                // reuse the banner URL as their fallback. Static images get a placeholder instead.
                // Both use 8dp rounding, and a null URL becomes an empty string in both.
                if (ImageUrlHelper.isGifOrWebp(data.imageType)) {
                    //GIF
                    KKImageRequestBuilder.createForType(true)
                            .setWidth(width)
                            .setHeight(height)
                            .setScaleType(KKScaleType.CENTER_CROP)
                            .setPlayPolicy(PlayPolicy.Not_Auto)
                            .setAutoReplay(true)
                            .setLoopCount(0)
                            .setFallbackUriFromString(data.bannerUrl ?: "")
                            .setRoundingParam(KKRoundingParam.ofRadius(
                                    UIUtil.getDimensionPixelSizeById(R.dimen.dimens_8dp).toFloat()))
                            .setUriFromString(data.bannerUrl ?: "")
                            .loadGif(this)
                } else {
                    //Static Image
                    KKImageRequestBuilder.createForType(false)
                            .setWidth(width)
                            .setHeight(height)
                            .setPlaceholderResId(R.drawable.ic_common_placeholder_192)
                            .setRoundingParam(KKRoundingParam.ofRadius(
                                    UIUtil.getDimensionPixelSizeById(R.dimen.dimens_8dp).toFloat()))
                            .setUriFromString(data.bannerUrl ?: "")
                            .display(this)
                }
            }
            // Tracking and routing are attached only for non-null data; a null banner leaves
            // whatever the view showed before.
            routeBanner(data, position)
        }
        return this
    }

    private fun routeBanner(data: BannerData, position: Int) {
        // LinkedHashMap keeps insertion order, so the JSON sent as ExtMap lists ExType before
        // ExValue.
        var messageExtMap: MutableMap<String, Any?> = LinkedHashMap()
        messageExtMap["ExType"] = ResourcesUtils.getString(R.string.search_launch)
        messageExtMap["ExValue"] = data.operationId

        // Attach tracking extras and the banner's action to the item view
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(
                itemView,
                "ExtMap",
                GsonUtil.toJson(messageExtMap))
        // After ExtMap, the position goes out as InItemPos. Then come the action type, the banner
        // object and finally unbindSearchView, in that order, all keyed to the same itemView.
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(itemView, "InItemPos", position)
        ARouter.getInstance().navigation(ISearchService::class.java).fillContentData(itemView, data.actionType)
        ARouter.getInstance().navigation(ISearchService::class.java).trackCommonItem(itemView, data)
        ARouter.getInstance().navigation(ISearchService::class.java).unbindSearchView(itemView)
    }
}
