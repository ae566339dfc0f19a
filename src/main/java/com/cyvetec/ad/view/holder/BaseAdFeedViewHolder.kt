package com.cyvetec.ad.view.holder

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.ad.AdFeedbackBuilder
import com.cyvetec.ad.IHolderAdapterPosition
import com.cyvetec.ad.helper.AdLongClickHelper
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.ad.view.AdFeedMenuView
import com.cyvetec.ad.view.KdView
import com.cyvetec.ad.view.holder.helper.BaseAdFeedUIHelper
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.view.WaterMark
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.shadow.KKShadowLayout
import com.cyvetec.utils.FeedBackClickUtil

/**
 * 信息流广告卡片：阴影容器里是广告图(视频)，其下是标题与按钮菜单。视图在代码中搭建，
 * 样式由绑定的 [AdFeedModel.viewStyle] 与列表调用的 set 方法决定
 */
open class BaseAdFeedViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LinearLayout(parent.context)), IHolderAdapterPosition {

    private val shadowLayout = KKShadowLayout(parent.context)
    private val adContainer = LinearLayout(parent.context)
    private val kdView = KdView(parent.context)
    private val menuContainer = LinearLayout(parent.context)
    private val menuView = AdFeedMenuView(parent.context)
    private val trackHelper = BaseAdFeedTrackHelper()

    /**
     * The flags below are read only in bind, so setters take effect at the next bind.
     */
    private var menuEnabled = true
    private var customWaterMark: WaterMark? = null
    private var comicEndingMode = false
    private var feedModel: AdFeedModel? = null

    init {
        (itemView as LinearLayout).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        adContainer.orientation = LinearLayout.VERTICAL
        adContainer.addView(kdView, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        adContainer.addView(menuContainer, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        shadowLayout.addView(adContainer, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        (itemView as LinearLayout).addView(shadowLayout, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        // Exposure is reported on attach as well as on bind, so a holder reattached without a
        // rebind still reports.
        itemView.addOnAttachStateChangeListener(object : android.view.View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: android.view.View) {
                trackHelper.viewAttached = true
                trackHelper.trackAdExposure(adModel(), adapterPosition, itemView)
            }

            override fun onViewDetachedFromWindow(v: android.view.View) {
                trackHelper.viewAttached = false
            }
        })
        itemView.setOnLongClickListener { view ->
            val model = feedModel ?: return@setOnLongClickListener false
            // The menu is anchored at half the item height.
            AdLongClickHelper.onLongClick(view.context, model, view, view.height / 2, this)
            true
        }
    }

    /**
     * Uses data first and falls back to the unit model. Either one must be an AdModel.
     */
    private fun adModel(): AdModel? = feedModel?.data as? AdModel ?: feedModel?.getUnitModel() as? AdModel

    /**
     * 绑定一条广告，data 不是 [AdFeedModel] 时清空卡片
     */
    fun bind(data: Any?, position: Int) {
        val model = data as? AdFeedModel
        feedModel = model
        val adModel = adModel()
        // Non-ad or missing data clears the banner and menu but leaves style and margins as they
        // were.
        if (model == null || adModel == null) {
            kdView.setAdModel(null)
            menuContainer.removeAllViews()
            return
        }
        model.realAdapterPos = position
        // A null custom mark leaves the ad's own watermark in place.
        customWaterMark?.let { adModel.waterMark = it }
        BaseAdFeedUIHelper.applyStyle(model.viewStyle, itemView, adContainer, shadowLayout, shadowLayout)
        kdView.setFullWidthBanner(comicEndingMode)
        kdView.setAdModel(adModel)
        // 16:9, as BaseAdViewHolder: the wrap_content picture takes its height from the ratio (without it, it was 1px high)
        kdView.displayImage(null, adModel, null, KKScaleType.CENTER_CROP, 0, 1.7777778f, null)
        kdView.banner.setAspectRatio(1.7777778f)
        if (menuEnabled) {
            // inflated once: the menu's views are looked up once, so a second layout (a rebind) was an empty copy beneath
            if (menuView.childCount == 0) {
                menuView.inflateMenu(model.viewStyle)
            }
            menuView.setFeedMenuViewStyle(adModel, menuContainer, kdView)
            // the menu's close sends "not interested" with this config: the feedback removes the ad's row
            menuView.bindConfig(AdFeedbackBuilder.createBuilder(model)
                .setAdapterPositionGetter(this)
                .setFeedbackListener { reasonCode, reason ->
                    FeedBackClickUtil.reportFeedBack(model, adapterPosition, reasonCode, reason)
                })
            BaseAdFeedUIHelper.applyMenuStyle(model.viewStyle, itemView, menuView, adContainer, kdView)
        } else {
            // A disabled menu loses its views, and re-enabling it needs another bind.
            menuContainer.removeAllViews()
        }
        // Bind reports with the given position, while attach uses adapterPosition.
        trackHelper.trackAdExposure(adModel, position, itemView)
    }

    fun setShadowContainerMargin(horizontal: Int, top: Int, bottom: Int) {
        BaseAdFeedUIHelper.setMargins(shadowLayout, horizontal, top, bottom)
    }

    /** 左右边距 horizontal，上下边距 vertical */
    fun applyShadowContainerMargin(horizontal: Int, vertical: Int) {
        BaseAdFeedUIHelper.setMargins(shadowLayout, horizontal, vertical, vertical)
    }

    fun setShadowRadius(radius: Float) {
        shadowLayout.setCornerRadius(radius)
    }

    /** 菜单区域的背景 */
    fun setMenuGravity(backgroundRes: Int) {
        menuView.setContainerBackground(backgroundRes)
    }

    fun setMenuVisibility(visibility: Int) {
        menuContainer.visibility = visibility
    }

    fun setMenuPadding(padding: Int) {
        menuView.setContainerPadding(padding)
    }

    /**
     * Applied at the next bind, not to the ad already shown.
     */
    fun setMenuEnabled(enabled: Boolean) {
        menuEnabled = enabled
    }

    /** 替换广告自带的水印样式 */
    fun setWaterMark(waterMark: WaterMark?) {
        // Applied at the next bind; null keeps each ad's own watermark.
        customWaterMark = waterMark
    }

    /** 漫画结尾页样式：广告图铺满宽度 */
    fun setComicEndingMode(comicEnding: Boolean) {
        // Applied at the next bind through setFullWidthBanner.
        comicEndingMode = comicEnding
    }
}
