package com.cyvetec.library.common.talking_data

import com.cyvetec.library.base.proguard.IKeep

/**
 * 提供给第三方的服务，供第三方进行埋点等服务
 *
 */
interface ITalkingData : IKeep
