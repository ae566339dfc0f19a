/*
 * Renders the cumulative "recharge more, get more" activity. It draws a gradient header with the
 * activity's title image and highlighted description, then a horizontal award list filled by
 * KKBAwardAdapter, and finally logs one whole-banner impression. Nothing is drawn when no activity
 * is bound. The description text and the help icon both open the activity's awardUrl.
 */
package com.cyvetec.pay.kkb.recharge.view.award

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.expose.BaseViewImpHelper
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.pay.kkb.recharge.track.RechargeTracker
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class KKBMultiRechargeMuliPresentBanner: KKBBaseBanner() {
    override fun getBannerType(): KKBBannerType {
        return KKBBannerType.MULTI_RECHARGE_BANNER_TYPE
    }

    override fun renderContent(bannerParent: ViewGroup) {
        // Without an activity the method returns before inflating, so the container stays empty
        // because inflateInto has already cleared it.
        if(accumActivity == null) {
            return
        }

        val context = bannerParent.context ?: return
        val view = LayoutInflater.from(context)
                .inflate(R.layout.pay_kkb_multi_recharge_multi_present, bannerParent)
        //刷新头部
        refreshHeadLayout(view)
        val awardList = view.findViewById<RecyclerView>(R.id.awardList)
        // The awards scroll horizontally in a single row.
        awardList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = KKBAwardAdapter()
        awardList.adapter = adapter
        // An exposure helper is attached to the list with horizontal orientation and a threshold
        // of 70.
        var impHelper = RecyclerViewImpHelper(awardList)
        impHelper.setOrientation(BaseViewImpHelper.Orientation.HORIZONTAL)
        impHelper.threshold = 70
        // The adapter receives both the exposure helper and the activity, so it has the tracking
        // helper and the award data when it binds items.
        adapter.impHelper = impHelper
        adapter.activity = accumActivity
        // The impression is logged once per render under the label "整体". The activity id goes
        // through a string template, so a null id becomes the text "null".
        RechargeTracker.trackRechargeGiftImp(context, "整体", accumActivity?.activityName, "${accumActivity?.activityId}")
    }

    private fun refreshHeadLayout(view: View) {
        val bannerLayout = view.findViewById<View>(R.id.bannerLayout)
        val headDrawable = GradientDrawable()
        headDrawable.shape = GradientDrawable.RECTANGLE //设置矩形
        headDrawable.colors = intArrayOf(UIUtil.parseColorSafe("#FF8B3F"), UIUtil.parseColorSafe("#FFDB95"))//设置渐变颜色
        // GradientDrawable.RECTANGLE and GradientDrawable.LINEAR_GRADIENT share the value 0, so
        // this still gives a linear gradient that runs top to bottom.
        headDrawable.gradientType = GradientDrawable.RECTANGLE //设置渐变类型，这里是想要线性渐变，所以设置GradientDawable.LINEAR_GRADIENT类型
        headDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM//设置渐变方向
        // Rounds the header corners by 8dp, converted to pixels for the current screen.
        headDrawable.cornerRadius = 8.dp2px().toFloat()
        bannerLayout.background = headDrawable
        //加载图片
        val headImage = view.findViewById<KKSimpleDraweeView>(R.id.headImage)
        KKImageRequestBuilder.create().setWidthOption(ImageWidth.HALF_SCREEN).setScaleType(KKScaleType.CENTER_CROP)
            .setUriFromString(accumActivity?.accumTitleImage).display(headImage)
        // The title image is hidden when its URL is null or blank, so no empty image slot shows.
        headImage.visibility = if (accumActivity?.accumTitleImage.isNullOrBlank()) View.GONE else View.VISIBLE
        val kkbRechargeValue = view.findViewById<TextView>(R.id.rechargeKkbValue)
        // The description is styled with '#' set as both the split character and the filtered
        // character, using the selected color and bold.
        KKTextSpanBuilder.create(accumActivity?.accumDesc)
                .addFilterChar('#')
                .addSplitCharacter('#')
                .setSelectedTextColor(R.color.color_FFFDE23D)
                .setBold(true)
                .applyTo(kkbRechargeValue)
        val infoIcon = view.findViewById<ImageView>(R.id.helpIcon)
        // The text and the help icon share the same visibility, so the icon never shows without a
        // description.
        if (accumActivity?.accumDesc.isNullOrBlank()) {
            kkbRechargeValue.visibility = View.GONE
            infoIcon.visibility = View.GONE
        } else {
            kkbRechargeValue.visibility = View.VISIBLE
            infoIcon.visibility = View.VISIBLE
        }
        // One listener serves both views. It opens awardUrl with the inflated view's context,
        // unless the TeenageAspect check returns true.
        val clickListener = View.OnClickListener { v ->
            if (TeenageAspect.isClickAllowed(v)) {
                return@OnClickListener
            }
            TrackAspect.onViewClickBefore(v)
            AwardViewHelper.openUrl(accumActivity?.awardUrl, view.context);
            TrackAspect.onViewClickAfter(v)
        }
        kkbRechargeValue.setOnClickListener(clickListener)
        infoIcon.setOnClickListener(clickListener)
    }
}
