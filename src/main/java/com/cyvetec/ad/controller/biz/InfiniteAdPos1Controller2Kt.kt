/*
 * Builds an AdPos1Param for a comic using the feed template, with the given count as maxAdCount (a
 * range edge or bannerIndex).
 */
@file:JvmName("InfiniteAdPos1Controller2Kt")

package com.cyvetec.ad.controller.biz

import com.cyvetec.ad.model.param.AdPos1Param
import com.cyvetec.library.ad.nativ.view.ViewTemplate

fun createAdPos1Param(comicId: Long, maxAdCount: Int) =
    AdPos1Param().apply {
        this.comicId = comicId
        viewTemplate = ViewTemplate.TEMPLATE_FEED
        this.maxAdCount = maxAdCount
    }
