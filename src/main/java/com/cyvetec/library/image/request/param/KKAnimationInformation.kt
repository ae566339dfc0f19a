package com.cyvetec.library.image.request.param

import com.cyvetec.library.image.proxy.IKKAnimationInformation

/**
 * 动态图信息
 */
class KKAnimationInformation(private val animationInfo: IKKAnimationInformation)
