/*
 * Binds one season row of the brief catalog: three status texts, a buy button and an optional
 * discount badge, and opens a pay layer when the buy button is tapped. bind stores the adapter
 * data and rebuilds the argument Bundle from it, then styles the button and badge from the
 * season's BuyButton. onClick later reads those stored values, so bind has to run before a click
 * can do more than tracking. The discount step records whether a discount text exists, and that
 * flag shapes the button type sent with the click tracking event.
 */
package com.cyvetec.comic.briefcatalog.holder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.briefcatalog.BriefCatalogAdapterData
import com.cyvetec.comic.briefcatalog.BriefCatalogUtil
import com.cyvetec.comic.briefcatalog.BuyButton
import com.cyvetec.comic.librarybusinesscomicbase.ColorUtils
import com.cyvetec.library.account.api.Task
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.modularization.tracker.BizComicTracker
import com.cyvetec.pay.layer.PayLayer
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.jetbrains.kuaikan.anko.textColor

class CatalogSeasonVH(itemVH: View) : RecyclerView.ViewHolder(itemVH), View.OnClickListener{
    companion object{
        /**
         * Inflates list_item_brief_catalog_season under parent and wraps it in a new holder.
         */
        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = ViewHolderUtils.inflate(parent, R.layout.list_item_brief_catalog_season)
            return CatalogSeasonVH(view)
        }
    }

    private val mTvUpdateStatus by bindView<TextView>(R.id.tvUpdateStatus)
    private val mTvComicCount by bindView<TextView>(R.id.tvComicCount)
    private val mTvBodyCount by bindView<TextView>(R.id.tvBodyCount)
    //------------- 章节购买---------------
    private val buyButtonLayout by bindView<LinearLayout>(R.id.buy_button_layout)
    private val buyButton by bindView<TextView>(R.id.buy_button)
    private val discountView by bindView<TextView>(R.id.discountTextView)

    /**
     * Holds the data of the last bind; onClick returns early while it is still null.
     */
    private var adapterData: BriefCatalogAdapterData? = null
    /**
     * Built from the bound data on each bind, then handed to the pay layer and to getBuyText when
     * the button is clicked.
     */
    private var catalogArgs: Bundle? = null
    //是否有折扣文案
    private var hasBuyButtonText: Boolean = false

    init {
        itemView.tag = true
    }

    /**
     * 绑定数据
     */
    fun bind(data: BriefCatalogAdapterData){
        // Stored before anything else so a later click works on the row bound most recently.
        adapterData = data
        updateCatalogArgs(data)
        //---------章节购买能力支持--------------
        bindBuyButton(data.comicSeason?.buyButton)
        // Runs on every bind, so hasBuyButtonText is set afresh for each row instead of being
        // carried over from a recycled one.
        bindDiscount(data.comicSeason?.buyButton)
        val season = data.season
        // When season is null the three text views keep whatever they showed before.
        season?.apply {
            mTvUpdateStatus.text = updateStatus
            mTvComicCount.text = comicCountText
            mTvBodyCount.text = bodyCountText
        }
    }

    private fun bindBuyButton(buyButton: BuyButton?) {
        // The safe call makes this true for a missing BuyButton as well as for a null, empty or
        // whitespace text, and the whole layout is hidden in each of these cases.
        if (buyButton?.text.isNullOrBlank()) {
            buyButtonLayout.visibility = View.GONE
            return
        }
        buyButtonLayout.visibility = View.VISIBLE
        buyButtonLayout.setOnClickListener(this)
        // Set after setOnClickListener, which makes a view clickable. Only status 1 leaves it
        // clickable; any other value, or a null button, turns taps off.
        buyButtonLayout.isClickable = (buyButton?.status == 1)
        this@CatalogSeasonVH.buyButton.text = buyButton?.text
        this@CatalogSeasonVH.buyButton.setTextColor(ColorUtils.parseColorDefault(buyButton?.textColor))
        buyButtonLayout.background = UIUtil.createRoundedDrawable(
            ColorUtils.parseColorDefault(buyButton?.backgroundColor),
            ColorUtils.parseColorDefault(buyButton?.backgroundColor),
            0, 13.dpToPx())
    }

    private fun bindDiscount(buyButton: BuyButton?) {
        if (buyButton?.discountText.isNullOrBlank()) {
            discountView.visibility = View.GONE
            hasBuyButtonText = false
            return
        }
        // Read in onClick through getBuyText to choose the tracked button type.
        hasBuyButtonText = true
        discountView.visibility = View.VISIBLE
        discountView.text = buyButton?.discountText
        discountView.textColor = UIUtil.parseColorOrDefault(buyButton?.discountTextColor, Color.WHITE)
        val radius = ResourcesUtils.dp2px(8).toFloat() // 圆角半径
        val radius2 = ResourcesUtils.dp2px(2).toFloat() // 圆角半径
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setStroke(ResourcesUtils.dp2px(1), Color.WHITE)
        drawable.setColor(UIUtil.parseColorOrDefault(buyButton?.discountBackgroundColor, UIUtil.getColorById(R.color.color_FFFF5058)))
        // GradientDrawable reads these eight values as x/y pairs for top-left, top-right,
        // bottom-right and bottom-left, so three corners round at 8dp and only bottom-left at 2dp.
        val cornerRadii = floatArrayOf(
            radius, radius, radius, radius, radius, radius, radius2, radius2)
        drawable.cornerRadii = cornerRadii
        discountView.background = drawable
    }

    private fun updateCatalogArgs(catalogAdapterData: BriefCatalogAdapterData) {
        if (catalogArgs == null) {
            catalogArgs = Bundle()
        }
        // The result of buildArguments replaces whatever Bundle was there, so catalogArgs always
        // matches the data of the latest bind.
        catalogArgs = BriefCatalogUtil.buildArguments(catalogAdapterData)
    }
    override fun onClick(v: View?) {
        // This return happens before onViewClickBefore, so no tracking pair is opened for that
        // click.
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)

        // Each early exit below calls onViewClickAfter itself, which keeps every onViewClickBefore
        // matched by exactly one after-call.
        when (v?.id) {
            R.id.buy_button_layout -> {
                val adapterData = adapterData ?: run {
                    TrackAspect.onViewClickAfter(v)
                    return
                }
                val lastSeason = adapterData.comicSeason
                if (lastSeason == null) {
                    TrackAspect.onViewClickAfter(v)
                    return
                }
                if (lastSeason.buyButton == null) {
                    TrackAspect.onViewClickAfter(v)
                    return
                }
                // The pay layer opens only when login returns true; the tracking below runs either
                // way.
                if (BriefCatalogUtil.login(itemView.context, object : Task {

                    })
                ) {
                    val payLayer = ARouter.getInstance().navigation(PayLayer::class.java)
                    payLayer.show(itemView.context, catalogArgs)
                }
                // Derived from the stored args and from the flag set in bindDiscount. For example,
                // a row bound with a blank discount text passes false here.
                val buttonType = BriefCatalogUtil.getBuyText(catalogArgs, false, hasBuyButtonText)
                val topicInfo = adapterData.topicInfo
                // The popup click event is sent only when the row carries topic info.
                if (topicInfo != null) {
                    BizComicTracker.trackItemPopupClick(adapterData.triggerPage, 0, "无", topicInfo.id, topicInfo.title, buttonType)
                }
            }
        }
        TrackAspect.onViewClickAfter(v)
    }
}
