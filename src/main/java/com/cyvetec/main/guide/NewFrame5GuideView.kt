/*
 * Steps through a list of business types one tap at a time. For each type it shows a screenshot
 * background and a content image positioned against the matching bottom tab. Assigning
 * tabGuideList restarts at index 0 and shows the first step. Each tap on guideContainer advances,
 * and after the last entry the dismiss listener is notified. The view swallows all touches, so
 * nothing underneath receives input while it is shown.
 */
package com.cyvetec.main.guide

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.view.BaseRelativeLayout
import com.cyvetec.library.ui.view.CommonTabLayout
import com.cyvetec.modularization.provider.IKKBizComicService

class NewFrame5GuideView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseRelativeLayout(context, attrs, defStyleAttr) {
    companion object {
    }

    override fun layoutId() = R.layout.guide_new_frame5
    private var guideContainer: View? = null
    private var guideBg: KKSimpleDraweeView? = null
    private var guideContent: ImageView? = null
    private var tabLayout: CommonTabLayout? = null
    private var currentIndex: Int = 0
    /**
     * The setter has a side effect: assigning a list, even the same one, resets progress and
     * redraws the first step.
     */
    var tabGuideList: List<Int> = emptyList()
        set(value) {
            field = value
            currentIndex = 0
            showGuide(currentIndex)
        }
    private var dismissListener: OnGuideDismissListener? = null

    init {
        // guideContainer is assigned in findViews; if it is still null here, the ?. call attaches
        // no click listener.
        initClickListener()
    }

    override fun findViews() {
        guideContainer = findViewById(R.id.guide_container)
        guideBg = findViewById(R.id.guide_bg)
        tabLayout = findViewById(R.id.guide_tab)
        tabLayout?.indicatorHeight = 0f
        // A missing IKKBizComicService yields null tab data passed to setTabData.
        val tabEntities = ARouter.getInstance().navigation(IKKBizComicService::class.java)?.getTabEntities()
        tabLayout?.setTabData(tabEntities)
        guideContent = findViewById(R.id.guide_content)
    }

    /**
     * 显示页面引导
     */
    private fun showGuide(index: Int) {
        // An out-of-range index, including any index into an empty list, returns without changing
        // the view.
        val bizType = CollectionUtils.getOrNull(tabGuideList, index) ?: return
        var bgRes: Int? = null
        var contentRes: Int? = null
        var isRTL = false
        var leftPadding = 0
        // Only types 4, 6 and 2 have images. Any other value leaves bgRes null, so that step draws
        // nothing but still takes one tap to pass.
        when (bizType) {
            4 -> {
                bgRes = R.drawable.bg_guide_cyvetec_snap_shot
                contentRes = R.drawable.ic_guide_cyvetec_content
                isRTL = false
                leftPadding = 33
            }
            6 -> {
                bgRes = R.drawable.bg_guide_ogv_snap_shot
                contentRes = R.drawable.ic_guide_ogv_content
                isRTL = false
                leftPadding = 26
            }
            2 -> {
                bgRes = R.drawable.bg_guide_social_snap_shot
                contentRes = R.drawable.ic_guide_social_content
                isRTL = true
                leftPadding = 55
            }
        }
        if (bgRes != null && contentRes != null) {
            loadBackground(bgRes)
            // Posting waits until the tab layout has run, so the tab's on-screen rectangle is
            // measured before the content is positioned.
            tabLayout?.post {
                // Falls back to tab index 0 when the service is missing or returns null.
                val tabIndex = ARouter.getInstance().navigation(IKKBizComicService::class.java)?.resolveTabIndex(bizType) ?: 0
                alignContentToTab(tabIndex, isRTL, leftPadding)
                guideContent?.setImageResource(contentRes)
            }
        }
    }

    /**
     * 加载背景截图
     */
    private fun loadBackground(bgRes: Int) {
        guideBg?.let {
            KKImageRequestBuilder.create().setResourceUri(bgRes).setScaleType(KKScaleType.TOP_CROP).display(it)
        }
    }

    private fun initClickListener() {
        setOnTouchListener {
            // Returning true consumes every touch on the overlay.
            _, _ -> true
        }
        guideContainer?.setOnClickListener {
            showNextGuide()
        }
    }

    private fun showNextGuide() {
        // Pre-increment: with three entries, taps at index 0 and 1 show steps 1 and 2, and the tap
        // at index 2 makes it 3 and dismisses.
        if (++currentIndex < tabGuideList.size) showGuide(currentIndex)
        else dismissListener?.onDismiss()
    }

    /**
     * 根据索引设置底部引导内容
     */
    private fun alignContentToTab(index: Int, isRTL: Boolean, leftPadding: Int) {
        guideContent?.run {
            // Assumes guideContent sits directly in a RelativeLayout; other params would throw a
            // ClassCastException.
            val params = layoutParams as RelativeLayout.LayoutParams
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            // Both alignment rules are cleared first so a previous step's side does not remain
            // alongside the new one.
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            val tab = tabLayout?.getTab(index)
            val tabRect = Rect()
            // If the tab is null, the rect stays all zeros and the margins come from padding and
            // screen width alone.
            tab?.getGlobalVisibleRect(tabRect)
            if (isRTL) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                params.leftMargin = 0
                // The right margin places the content's right edge leftPadding dp to the right of
                // the tab center. For example, screen 1080 px, tab 800 to 1000 px and 55 dp at
                // density 3 (165 px) give 1080 - 1000 + 100 - 165 = 15 px.
                params.rightMargin = ScreenUtils.getScreenWidth() - tabRect.right + tabRect.width() / 2 - ResourcesUtils.dpToPx(leftPadding)
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                // The left edge lands leftPadding dp left of the tab center; a tab from 100 to 300
                // px with 33 dp at density 3 gives 100 + 100 - 99 = 101 px.
                params.leftMargin = tabRect.left + tabRect.width() / 2 - ResourcesUtils.dpToPx(leftPadding)
                params.rightMargin = 0
            }
        }
    }

    fun setOnGuideDismissListener(listener: OnGuideDismissListener) {
        dismissListener = listener
    }

    override fun setAttrs(attrs: AttributeSet?) {
    }
}
