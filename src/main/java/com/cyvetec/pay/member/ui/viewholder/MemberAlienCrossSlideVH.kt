/*
 * Binds a member-page banner into two parts: a header image sized from the banner's aspect ratio,
 * and a horizontal list whose adapter also receives the banner. The holder registers itself with
 * EventBus when it is constructed. Each MemberItemBtnStatusEvent arrives on the main thread and is
 * passed to that adapter, so list items can change their button state between binds.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.registEventBus
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.pay.comic.event.MemberItemBtnStatusEvent
import com.cyvetec.pay.comic.model.Banner
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会员页异形卡片轮播入口
 *
 * @param itemView item视图
 */
class MemberAlienCrossSlideVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val bgBanner by bindView<KKSimpleDraweeView>(R.id.bgBanner)
    private val topicRv by bindView<RecyclerView>(R.id.topicRv)
    private val adapter = MemberAlienCrossSlidAdapter()

    init {
        topicRv.run {
            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            // The name is qualified because inside run a plain adapter refers to the
            // RecyclerView's own property, which would assign it to itself.
            adapter = this@MemberAlienCrossSlideVH.adapter
        }
        registEventBus(this)
    }

    /**
     * 绑定数据
     */
    fun bindBanner(banner: Banner) {
        // 图片宽高缺省时按 375x370 计算
        val picHeight = if (banner.picHeight == 0) 370 else banner.picHeight
        val picWidth = if (banner.picWidth == 0) 375 else banner.picWidth
        // The header keeps this height-over-width ratio at full screen width. For example, a
        // 750x600 banner gives 0.8, so on a 1080-pixel-wide screen the view is 864 pixels tall.
        // The 375x370 defaults give about 0.987, which is 1065 pixels on the same screen.
        val ratio = picHeight.toFloat() / picWidth
        bgBanner.run {
            layoutParams = layoutParams.apply {
                height = (ratio * ScreenUtils.getScreenWidth()).toInt()
            }
        }
        KKImageRequestBuilder.create(true)
            .setWidthOption(ImageWidth.FULL_SCREEN)
            .setScaleType(KKScaleType.CENTER_CROP)
            .setPlayPolicy(PlayPolicy.Auto_Always)
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setUriFromString(banner.bannerImage)
            .display(bgBanner)
        adapter.setBanner(banner)
    }

    /**
     *  收到会员卡片按钮状态事件后，刷新状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(event: MemberItemBtnStatusEvent) {
        adapter.handleBtnStatusEvent(event)
    }
}
