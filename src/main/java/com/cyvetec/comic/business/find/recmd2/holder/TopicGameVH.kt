/*
 * Shows a ranked-topic card: a full-width banner image with an optional "more" button above a
 * tabbed pager of entries, all built from the group model's bannerList. refresh() runs three
 * binders in a fixed order. bindData sizes the pager, fills the tab titles and adapter, then
 * selects page 0, while bindRankItem styles the card and banner from the first entry. Tabs and
 * pager are kept in step through selectedIndex. A tab click goes through onPageSelected, which
 * records tracking data and moves the pager, while a swipe only moves the tab highlight.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.adapter.TopicGameVHAdapter
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.view.ArrayTitleView
import com.cyvetec.comic.business.find.recmd2.view.ColorGradientView
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.view.SafeViewPager
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.isCollectionEmpty
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.libraryrecycler.ext.bindView
import org.jetbrains.kuaikan.anko.backgroundColor

/**
 * 话题游戏卡片
 */
class TopicGameVH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView),
    ArrayTitleView.OnPageChangeListener {

    companion object {
        /**
         * getLayoutRes returns this resource, and it is shared by every instance of the holder.
         */
        private var layoutRes = R.layout.listitem_topic_game

        fun getLayoutRes() = layoutRes
    }

    private val topRightTipsViewLazy = bindView<TextView>(R.id.rankTips)
    private val topRightTipsView: TextView by topRightTipsViewLazy

    private val topImageViewLazy = bindView<KKSimpleDraweeView>(R.id.image)
    private val topImageView: KKSimpleDraweeView by topImageViewLazy

    private val colorChangeBgViewLazy = bindView<ColorGradientView>(R.id.colorChangeBg)
    private val colorChangeBgView: ColorGradientView by colorChangeBgViewLazy

    private val rankTitleViewLazy = bindView<ArrayTitleView>(R.id.rankTitle)
    private val rankTitleView: ArrayTitleView by rankTitleViewLazy

    private val rankPagerViewLazy = bindView<SafeViewPager>(R.id.pager)
    private val rankPagerView: SafeViewPager by rankPagerViewLazy

    // 每张卡片的宽度,一屏放三张
    private val cardWidth: Int

    private val verticalPadding: Int

    private var adapter: TopicGameVHAdapter? = null
    private var selectedIndex = 0
    private var titleCount = 0

    init {
        // Worked example: on a 1080px screen at density 3, 40.dp is 120px, so each card is (1080 -
        // 120) / 3 = 320px wide.
        cardWidth = (UIUtil.getScreenWidth(context) - 40.dp) / 3

        // VP外部竖直方向的padding
        verticalPadding = 89.dp

        // Registers this holder, so that tab clicks on the title view reach the holder's
        // onPageSelected below.
        rankTitleView.setOnPageChangeListener(this)
        //pager切换时同步tab
        rankPagerView.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Swiping the pager updates only the tab. It does not go through this holder's onPageSelected,
                // so no tracking data is added for swipes.
                updateSelection(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun updateSelection(index: Int) {
        selectedIndex = index
        rankTitleView.selectTab(selectedIndex)
    }

    /**
     * 点击tab,同步pager
     */
    override fun onPageSelected(position: Int) {
        // Records the tab title and index against the pager view. Because bindData also calls this
        // with 0, every refresh with a non-empty list adds a tracking entry for the first tab.
        ComicContentTracker.addSubModuleData(
            rankPagerView,
            "条漫大赛tab模块",
            rankTitleView.getTitle(position),
            position
        )

        selectedIndex = position
        // Scrolls with animation. When the current item actually changes, the pager listener from
        // init then calls updateSelection, which highlights the matching tab.
        rankPagerView.setCurrentItem(selectedIndex, true)
    }

    /**
     * If bindData returns early on an empty list, the previous titles and adapter stay in place.
     * The other two binders still run, and bindRankItem does nothing when there is no first entry.
     */
    override fun refresh() {
        bindData()
        bindTitleTips()
        bindRankItem()
    }

    private fun bindData() {
        val dataList = cardData.groupViewModel.bannerList
        if (isCollectionEmpty(dataList)) {
            return
        }

        // Runs only for a non-empty list, so the pager keeps its old height otherwise.
        updateHeight()
        // 排行标题栏 ----start----
        titleCount = dataList!!.size
        // One title per entry, in list order, so tab index and page index refer to the same entry.
        val list = Array(titleCount) { dataList[it].title }
        rankTitleView.setTitles(list)
        // 排行标题栏 ----end----

        adapter = TopicGameVHAdapter(container, dataList)
        rankPagerView.adapter = adapter
        adapter?.notifyDataSetChanged()
        // Each bind resets to the first tab, discarding the previous selectedIndex.
        onPageSelected(0)
    }

    /**
     * 调整VP高度,并缓存实际页卡的高度(不算上下边距)
     */
    private fun updateHeight() {
        val pageHeight = calcPageHeight()
        //缓存page高度
        cardData.groupViewModel.pageHeight = pageHeight
        // Twice the page height plus padding above and below. For example, with a 320px page and
        // 89.dp = 267px, this gives 640 + 534 = 1174px.
        rankPagerView.layoutParams.height = pageHeight * 2 + verticalPadding * 2
        rankPagerView.requestLayout()
    }

    /**
     * page页内容的高度,不含卡片外套出来的边框
     */
    private fun calcPageHeight(): Int {
        val aspectRatio = cardData.groupViewModel.aspect ?: 0f
        val aspect =
            if (aspectRatio > 0) aspectRatio else 1f  // 卡片图片的宽高比,不大于0时按1处理
        // Example: with a cardWidth of 320 and an aspect of 0.75, 320 / 0.75 = 426.67, which
        // truncates to 426. A null or non-positive aspect gives 320.
        return (cardWidth / aspect).toInt()
    }

    /**
     * 右侧排行区第一个作品
     */
    private fun bindRankItem() {
        // The banner uses the first entry of the same list that the tabs are built from.
        val model: CardViewModel? = cardData.groupViewModel.bannerList?.firstOrNull()
        model ?: return

        // 整体背景色
        val backgroundColor =
            UIUtil.parseColorOrDefault(model.backgroundColor, UIUtil.getColorById(R.color.color_FF5353))
        itemView.backgroundColor = backgroundColor
        // The gradient runs from a brightness-limited version of the background color to the
        // background color itself.
        colorChangeBgView.setColors(
            UIUtil.limitColorBrightness(backgroundColor, 0.0f),
            backgroundColor
        )
        // 图片
        val ratio = model.aspect
        // With a ratio of zero or less, the view keeps the height it had from earlier layout.
        // Example: 1080 / 2.0 gives a height of 540px.
        if (ratio > 0) {
            //等宽,通过计算设置高度
            topImageView.layoutParams.height = (UIUtil.getScreenWidth(
                itemView.context
            ) / ratio).toInt()
            topImageView.requestLayout()
        }
        // The dynamic path plays dynamicUrl for playTime loops and keeps the static image as the
        // fallback URI.
        if (model.isGifDynamicUrl()) {
            KKImageRequestBuilder.create(true)
                //图片的bizType，用来标记是哪张图
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "topic_game", "img", "dynamic"))
                //是否自动播放
                .setPlayPolicy(PlayPolicy.Auto_Always)
                .setAutoReplay(true)
                // 全屏宽度,保持长宽比不变
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setLoopCount(model.playTime)
                .setFallbackUriFromString(model.image)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(model.dynamicUrl)
                .display(topImageView)

        } else {
            // The static path loads only the image URL at full screen width.
            KKImageRequestBuilder.newInstance()
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "topic_game", "img", "static"))
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(model.image)
                .display(topImageView)
        }
    }

    /**
     * 标题栏右侧按钮位置
     */
    private fun bindTitleTips() {
        val moreBtnVModel = cardData.groupViewModel.moreButton
        val tipViewVisibility: Int

        if (moreBtnVModel != null) {
            tipViewVisibility = View.VISIBLE
            topRightTipsView.setText(moreBtnVModel.text ?: UIUtil.getStringById(R.string.action_more))
            topRightTipsView.setOnClickListener {
                // Ignores taps that come within 300ms of the last accepted one. The button and the
                // banner trigger the same action with the same model.
                if (UIUtil.isClickIntervalElapsed(300L)) {
                    container.findPresent?.performBtnAction(context, cardData.groupViewModel, moreBtnVModel, getModuleType())
                }
            }

            //右侧图片也跳
            topImageView.setOnClickListener {
                if (UIUtil.isClickIntervalElapsed(300L)) {
                    container.findPresent?.performBtnAction(context, cardData.groupViewModel, moreBtnVModel, getModuleType())
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the space the text takes up. The top image's click
            // listener from an earlier bind is removed here.
            tipViewVisibility = View.INVISIBLE
            topImageView.setOnClickListener(null)
        }
        // Visibility is applied once, after either branch has chosen it.
        topRightTipsView.visibility = tipViewVisibility
    }

}
