/*
 * Shows one picture tile of a combination card: the image, a gradient mask, an optional label, a
 * title, a description and a subtitle. Its size is derived from half the screen width. The view
 * stays GONE until bindData fills it from a child model, sizes it for the tall or short form and
 * hands its image view back through the callback for loading. Child views are looked up once and
 * kept in a cache, since bindData touches the same ids many times.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.client.homefind.R
import com.cyvetec.track.horadric.CommonClickTracker

class PicCombinationView : RelativeLayout {
    /**
     * Built lazily on the first lookup. It maps a view id to the child found for it.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Half of the screen width after 16dp is taken off. For example, on a 1080px screen where 16dp
     * is 48px, this gives 516px.
     */
    private val itemWidth = (UIUtil.getScreenWidth(context) - 16.dpToPx()) / 2
    /**
     * Keeps the 308 : 171.5 height-to-width ratio. With itemWidth 516 this is 308 × 516 / 171.5 ≈
     * 926.7, truncated to 926. The short form below gives 452 the same way.
     */
    private val tallHeight = (308f * itemWidth / 171.5f).toInt()

    //横版的高度
    private val shortHeight = (150.5f * itemWidth / 171.5f).toInt()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        // The tile layout is inflated into this view, and the tile is hidden until data is bound.
        LayoutInflater.from(context).inflate(R.layout.comic_pic_combination_view, this, true)
        visibility = View.GONE
    }

    /**
     * The order matters: the size is set first, and the tile is made visible only after every
     * field is filled. For animated images, the attach listener is removed before it is added, so
     * rebinding the same view never registers it twice. The title's layout rules are cleared and
     * set on each bind because the params persist across bindings. In the tall form the title sits
     * above the description; otherwise it is pinned to the bottom with 9dp of bottom padding.
     */
    fun bindData(cardChildViewModel: CardChildViewModel, iItemCallBack: IItemCallBack) {
        updateLayoutSize(cardChildViewModel)
        //动态图单独处理
        if (cardChildViewModel.isGifDynamicUrl()) {
            (findCachedView(R.id.iv_pic) as KKSimpleDraweeView).removeOnAttachStateChangeListener(attachListener)
            (findCachedView(R.id.iv_pic) as KKSimpleDraweeView).addOnAttachStateChangeListener(attachListener)
        }

        //图片
        iItemCallBack.onItemImageClick(cardChildViewModel, findCachedView(R.id.iv_pic) as KKSimpleDraweeView)
        //蒙层
        updateCoverSize(findCachedView(R.id.v_mask) as ColorGradientView, cardChildViewModel)
        (findCachedView(R.id.v_mask) as ColorGradientView).setColors(UIUtil.parseColorSafe("#00000000"), UIUtil.parseColorSafe("#99000000"))
        //热标
        val labelDetail = cardChildViewModel.labelDetail
        // With no label detail, the label's visibility is left as it was from the XML or an
        // earlier binding.
        if (labelDetail != null) {
            if (!TextUtils.isEmpty(labelDetail.leftTop)) {
                (findCachedView(R.id.tv_recommend) as TextView).text = labelDetail.leftTop
                (findCachedView(R.id.tv_recommend) as TextView).visibility = View.VISIBLE
            } else {
                (findCachedView(R.id.tv_recommend) as TextView).visibility = View.GONE
            }
        }
        //标题
        if (cardChildViewModel.isBannerShow && !TextUtils.isEmpty(cardChildViewModel.description)) {
            (findCachedView(R.id.tv_desc) as TextView).text = cardChildViewModel.description
            (findCachedView(R.id.tv_desc) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.tv_desc) as TextView).visibility = View.GONE
        }
        (findCachedView(R.id.tv_title) as TextView).text = cardChildViewModel.title
        (findCachedView(R.id.tv_title) as TextView).paint?.isFakeBoldText = true
        //调整tv_title的位置和内边距
        if (cardChildViewModel.isBannerShow) {
            ((findCachedView(R.id.tv_title) as TextView).layoutParams as RelativeLayout.LayoutParams).removeRule(ALIGN_PARENT_BOTTOM)
            ((findCachedView(R.id.tv_title) as TextView).layoutParams as RelativeLayout.LayoutParams).addRule(ABOVE, R.id.tv_desc)
            (findCachedView(R.id.tv_title) as TextView).setPadding(10.dpToPx(), 0, 10.dpToPx(), 0)
        } else {
            ((findCachedView(R.id.tv_title) as TextView).layoutParams as RelativeLayout.LayoutParams).removeRule(ABOVE)
            ((findCachedView(R.id.tv_title) as TextView).layoutParams as RelativeLayout.LayoutParams).addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            (findCachedView(R.id.tv_title) as TextView).setPadding(10.dpToPx(), 0, 10.dpToPx(), 9.dpToPx())
        }
        //副标题
        if (!TextUtils.isEmpty(cardChildViewModel.subTitle)) {
            (findCachedView(R.id.tv_follow) as TextView).text = cardChildViewModel.subTitle
            (findCachedView(R.id.tv_follow) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.tv_follow) as TextView).visibility = View.GONE
        }
        //创建点击事件
        setOnClickListener { iItemCallBack.onItemClick(cardChildViewModel) }
        //绑定数据后显示
        visibility = View.VISIBLE
        // Tracking runs after the view is visible and its click listener is set.
        FindContentTracker.trackFindContent(this,cardChildViewModel,cardChildViewModel)
        CommonClickTracker.clkBindData(this)
    }


    /**
     * Starts a Fresco animation when the image view is attached and stops it when detached, so
     * animated images run only while on screen.
     */
    private val attachListener = object : OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (v is KKSimpleDraweeView) {
                FrescoImageHelper.startAnimatable(v)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            if (v is KKSimpleDraweeView) {
                FrescoImageHelper.stopAnimatable(v)
            }
        }
    }


    /**
     * Needs layoutParams to exist already, so this view must be inside a parent, as when inflated
     * from the item layout.
     */
    private fun updateLayoutSize(cardChildViewModel: CardChildViewModel) {
        val layoutParams = layoutParams
        // 8dp is taken off both width and height. For example, 516 − 24 = 492px wide and 926 − 24
        // = 902px tall in the tall form.
        layoutParams.width = (itemWidth - 8.dpToPx())
        val maxHeight = if (cardChildViewModel.isBannerShow) {
            tallHeight
        } else {
            shortHeight
        }
        layoutParams.height = maxHeight - 8.dpToPx()
        setLayoutParams(layoutParams)
    }

    private fun updateCoverSize(view: View, cardChildViewModel: CardChildViewModel) {
        val layoutParams = view.layoutParams
        layoutParams.width = (itemWidth - 8.dpToPx())
        // The mask covers the lower part of the tile. It is 122.5/308 of the tile height in the
        // tall form and 122.5/150.5 in the short form.
        val originalWidth = if (cardChildViewModel.isBannerShow) {
            (tallHeight - 8.dpToPx()) * 122.5f
        } else {
            (shortHeight - 8.dpToPx()) * 122.5f
        }
        val originalHeight = if (cardChildViewModel.isBannerShow) {
            308f
        } else {
            150.5f
        }
        // In the tall example, 902 × 122.5 / 308 ≈ 358.75, truncated to a mask height of 358px.
        layoutParams.height = (originalWidth / originalHeight).toInt()
        view.layoutParams = layoutParams
    }

    /**
     * 查找View并缓存
     */
    fun findCachedView(id: Int): View? {
        // Creates the cache on first use and stores it in viewCache in the same step.
        val cache = viewCache ?: HashMap<Int, View>().apply { viewCache = this }
        var view = cache[id]
        // Only a missing entry triggers findViewById, so each id is searched for once per view.
        if (null == view) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }
}
