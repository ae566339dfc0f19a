/*
 * A vertical panel that inflates its layout and shows two pages in a ViewPager: a
 * DanmuBubbleRecyclerView at position 0 and a DanmuPosSettingView at position 1. The two tab
 * buttons set the pager's current item, and a page-change listener writes the selected state back
 * onto both tabs. The views must be inflated and bound before the adapter or any listener is set
 * up.
 */
package com.cyvetec.danmu.bubble

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.social.biz.R2

/**
 * 气泡弹幕键盘
 */
class DanmuBubbleKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val mAdapter = BubblePageAdapter()

    @BindView(R2.id.view_pager)
    lateinit var mViewPager: ViewPager

    @BindView(R2.id.btn_bubble)
    lateinit var btnBubble: TextView

    @BindView(R2.id.btn_setting)
    lateinit var btnSetting: TextView

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_danmu_bubble_keyboard, this)
        // Binding has to follow the inflate call, because the lateinit view fields are filled from
        // the inflated children, and touching them earlier throws
        // UninitializedPropertyAccessException.
        ButterKnife.bind(this, this)
        mViewPager.adapter = mAdapter
        // The pager starts on page 0 and the listener is only added below, so the first tab's
        // selected state is set here by hand.
        btnBubble.isSelected = true
        btnBubble.setOnClickListener {
            mViewPager.currentItem = 0
        }
        btnSetting.setOnClickListener {
            mViewPager.currentItem = 1
        }
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Exactly one tab is selected for each of the two valid positions.
                btnBubble.isSelected = position == 0
                btnSetting.isSelected = position == 1
            }
        })
    }

    inner class BubblePageAdapter : PagerAdapter() {

        /**
         * Page views are cached by position, so a page that is created again gets back the same
         * view instance and keeps its state.
         */
        private val pageViews = mutableMapOf<Int, View>()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (pageViews[position] == null) {
                lateinit var view: View
                // Only positions 0 and 1 are handled; getCount of 2 keeps the pager inside that
                // range.
                when (position) {
                    0 -> view = DanmuBubbleRecyclerView(context)
                    1 -> view = DanmuPosSettingView(context)
                }
                pageViews[position] = view
            }
            container.addView(pageViews[position])
            return pageViews[position]!!
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The view is only detached here and stays in pageViews for reuse by instantiateItem.
            container.removeView(obj as View)
        }

        /**
         * An identity check is enough because instantiateItem returns the page view itself as its
         * key object.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun getCount() = 2
    }
}
