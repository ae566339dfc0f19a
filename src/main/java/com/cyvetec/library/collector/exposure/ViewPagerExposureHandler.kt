/*
 * Adapts exposure handling to a ViewPager. Once built, it listens for page selection and reports
 * the sections found for the new page as visible. A section registered while its position is the
 * current item is reported as visible at once.
 */
package com.cyvetec.library.collector.exposure

import androidx.viewpager.widget.ViewPager

/**
 * 扩展点，适配 ViewPager
 */
class ViewPagerExposureHandler(val viewPager: ViewPager): ExposureHandler() {

    private val onScrollListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            findCurrentSection(position, position).forEach {
                onSectionVisible(it)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    init {
        // The listener is attached on construction, so onDestroy must be called to detach it from
        // the pager.
        viewPager.addOnPageChangeListener(onScrollListener)
    }

    override fun onDestroy() {
        viewPager.removeOnPageChangeListener(onScrollListener)
    }

    override fun register(section: Section, doRegisterChild: Boolean, vararg parentPositionArgs: Int) {
        // The base registration runs first so the section is already known before it is reported
        // visible.
        super.register(section, doRegisterChild, *parentPositionArgs)
        if (viewPager.currentItem == section.position) {
            onSectionVisible(section)
        }
    }
}
