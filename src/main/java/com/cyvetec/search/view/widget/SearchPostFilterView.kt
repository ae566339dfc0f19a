/*
 * Horizontal filter bar for post search results. It offers one sort choice from three radio
 * buttons and an optional content type from two checkboxes that exclude each other. A sort change
 * bolds the chosen button, records the sort in SearchPostFilterManager and then tells the
 * listener. A type change only updates filterType and tells the listener. There is no listener
 * until setOnFilterChangeListener is called, so the default sort chosen in init reaches only the
 * manager.
 */
package com.cyvetec.search.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.search.R
import com.cyvetec.search.manager.SearchPostFilterManager

/**
 * 帖子筛选器视图。
 */
class SearchPostFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @BindView(5258)
    lateinit var mRadioGroup: RadioGroup

    @BindView(5264)
    lateinit var mRbMix: RadioButton

    @BindView(5265)
    lateinit var mRbNewest: RadioButton

    @BindView(5263)
    lateinit var mRbHottest: RadioButton

    @BindView(4527)
    lateinit var mCbVideo: CheckBox

    @BindView(4526)
    lateinit var mCbImageText: CheckBox

    private var filterListener: OnFilterChangeListener? = null

    // 筛选类型：0=全部，1=视频，2=图文
    private var filterType: Int = 0

    init {
        orientation = HORIZONTAL
        gravity = android.view.Gravity.CENTER_VERTICAL
        val view = inflate(context, R.layout.layout_search_post_filter, this)
        ButterKnife.bind(view)
        // Listeners are attached before the default check below. So when check changes the
        // selected id, the handler runs and stores RECOMMEND in SearchPostFilterManager.
        bindListeners()
        // 初始默认选中"综合"
        mRadioGroup.check(R.id.rb_mix)
    }

    private fun bindListeners() {
        // RadioGroup 选中变化
        mRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            applyBoldTypeface(mRbMix, checkedId == R.id.rb_mix)
            applyBoldTypeface(mRbNewest, checkedId == R.id.rb_newest)
            applyBoldTypeface(mRbHottest, checkedId == R.id.rb_hottest)
            // Any id other than rb_newest or rb_hottest maps to RECOMMEND, including rb_mix and
            // the -1 that clearCheck gives.
            val sortType = when (checkedId) {
                R.id.rb_newest -> CMConstant.SearchPostFilter.NEWEST
                R.id.rb_hottest -> CMConstant.SearchPostFilter.HOTTEST
                else -> CMConstant.SearchPostFilter.RECOMMEND
            }
            SearchPostFilterManager.setCurrentFilter(sortType)
            filterListener?.onSortChanged(sortType)
        }

        // 视频 checkbox
        mCbVideo.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // When mCbImageText is then unchecked, its handler sees that mCbVideo is already
                // checked and skips the reset to 0. For example, with image-text checked, tapping
                // video reports 1 once and never reports 0.
                filterType = 1
                mCbImageText.isChecked = false
                filterListener?.onFilterTypeChanged(filterType)
            } else {
                // Unchecking one box reports 0 only when the other box is also off. If it was
                // unchecked because the other box was just checked, nothing is reported here.
                if (!mCbImageText.isChecked) {
                    // 两个 checkbox 都未选中，切换回全部（包括视频和图文）
                    filterType = 0
                    filterListener?.onFilterTypeChanged(filterType)
                }
            }
            applyBoldTypeface(mCbVideo, isChecked)
        }

        // 图文 checkbox
        mCbImageText.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                filterType = 2
                mCbVideo.isChecked = false
                filterListener?.onFilterTypeChanged(filterType)
            } else {
                if (!mCbVideo.isChecked) {
                    // 两个 checkbox 都未选中，切换回全部（包括视频和图文）
                    filterType = 0
                    filterListener?.onFilterTypeChanged(filterType)
                }
            }
            applyBoldTypeface(mCbImageText, isChecked)
        }
    }

    private fun applyBoldTypeface(tv: TextView, isBold: Boolean) {
        // defaultFromStyle uses the default font family, so any custom typeface on these buttons
        // is replaced, not only made bold.
        tv.setTypeface(Typeface.defaultFromStyle(if (isBold) Typeface.BOLD else Typeface.NORMAL))
    }

    fun setOnFilterChangeListener(listener: OnFilterChangeListener) {
        this.filterListener = listener
    }

    companion object {}

    /**
     * onFilterTypeChanged receives 0, 1 or 2, matching filterType.
     */
    interface OnFilterChangeListener {
        fun onSortChanged(sortType: CMConstant.SearchPostFilter)
        fun onFilterTypeChanged(filterType: Int)
    }
}
