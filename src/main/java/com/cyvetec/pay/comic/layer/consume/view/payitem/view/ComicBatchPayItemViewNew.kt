/*
 * A batch-purchase option cell that inflates its layout into itself and renders a
 * ComicBatchPayItemData. setData stores the item, then refreshes the tips, the title and the price
 * in that order. The price step decides whether the price line shows, and every path through it
 * recomputes the title's margin and typeface from that visibility. Selection comes in through
 * setSelected, which records the flag and reruns only the price step, so a type 1 item hides its
 * price while selected.
 */
package com.cyvetec.pay.comic.layer.consume.view.payitem.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.ui.KKSingleLineTextView

/**
 * 漫画批量购买条目视图
 */
class ComicBatchPayItemViewNew @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?,
    defStyleAttr: Int = -1
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    /**
     * Kept so that later selection changes can redraw the price without another setData; null
     * until setData is called.
     */
    private var itemData: ComicBatchPayItemData? = null

    /**
     * Mirrors the view's selected flag for updatePrice, whether set before or after setData.
     */
    private var currentItemIsSelected = false

    /**
     * Inflation runs in the constructor, so the child views exist before any setData or
     * setSelected call.
     */
    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.list_item_comic_batch_pay_new, this)
    }


    /**
     * 设置数据
     */
    fun setData(data: ComicBatchPayItemData) {
        itemData = data
        updateTips()
        updateTitle()
        updatePrice()
    }

    private fun updateTips() {
        itemData?.run {
            if (tips.isNullOrEmpty()) {
                findViewById<KKSingleLineTextView>(R.id.tipsText).visibility = View.GONE
            } else {
                findViewById<KKSingleLineTextView>(R.id.tipsText).visibility = View.VISIBLE
                findViewById<KKSingleLineTextView>(R.id.tipsText).text = tips
                // Type 1 gets the discount-card background, types 2 and 4 share the VIP
                // background, and any other type, including 0, gets the non-VIP one.
                findViewById<KKSingleLineTextView>(R.id.tipsText).background =
                    when (type) {
                        1 -> UIUtil.getDrawableById(R.drawable.bg_comic_batch_pay_item_discount_card_tips)
                        2, 4 ->
                            UIUtil.getDrawableById(R.drawable.bg_comic_batch_pay_item_vip_tips)
                        else -> {
                            UIUtil.getDrawableById(R.drawable.bg_comic_batch_pay_item_not_vip_tips)
                        }
                    }
            }
        }
    }

    private fun updateTitle() {
        itemData?.run {
            findViewById<KKSingleLineTextView>(R.id.title).text = title
            // A null or empty title hides the title view, after its text has already been set.
            findViewById<KKSingleLineTextView>(R.id.title).visibility =
                if (null == title || title?.isEmpty() == true) View.GONE else View.VISIBLE
        }
    }

    private fun updatePrice() {
        itemData?.run {
            if (price.isNullOrEmpty()) {
                findViewById<KKSingleLineTextView>(R.id.priceText).visibility = View.GONE
                updateTitleMargin()
                return
            }
            // Even when a price exists, a selected type 1 item hides the price line; return@run
            // only leaves the run block, but nothing follows it, so the effect matches the return
            // above.
            if (currentItemIsSelected && type == 1) {//选中了优惠券的情况
                findViewById<KKSingleLineTextView>(R.id.priceText).visibility = View.GONE
                updateTitleMargin()
                return@run
            }
            findViewById<KKSingleLineTextView>(R.id.priceText).visibility = View.VISIBLE
            // A price of "12" is shown as "12kk币".
            findViewById<KKSingleLineTextView>(R.id.priceText).text = "$price" + "kk币"
            updateTitleMargin()
        }
    }

    /**
     * Reads the price line's visibility, so it must run after updatePrice has set it.
     */
    private fun updateTitleMargin() {
        val params = findViewById<KKSingleLineTextView>(R.id.title).run {
            layoutParams as? RelativeLayout.LayoutParams
        }
        // With no price line the title is bold with a 16.5dp top margin, otherwise it is normal
        // weight with 13dp; if params is null the safe-call assignment skips the right side, so
        // the typeface is not changed either.
        params?.topMargin =
            if (findViewById<KKSingleLineTextView>(R.id.priceText).visibility == View.GONE) {
                setTextStyle(findViewById(R.id.title), Typeface.DEFAULT_BOLD)
                dp2px(16.5f)
            } else {
                setTextStyle(findViewById(R.id.title), Typeface.DEFAULT)
                dp2px(13f)
            }
        if (params != null) {
            // Reassigning layoutParams makes the view lay out again with the new margin.
            findViewById<KKSingleLineTextView>(R.id.title).layoutParams = params
        }
    }


    /**
     * 设置文本样式
     */
    fun setTextStyle(textStyle: TextView, typeface: Typeface?) {
        textStyle.setTypeface(typeface)
    }

    private fun setCurrentItemIsSelected(selected: Boolean) {
        currentItemIsSelected = selected
        updatePrice()
    }

    /**
     * Hooks the framework selected flag, so any caller of setSelected also refreshes the price.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setCurrentItemIsSelected(selected)
    }


}
