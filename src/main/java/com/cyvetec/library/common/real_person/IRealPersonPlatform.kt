package com.cyvetec.library.common.real_person

import com.cyvetec.library.base.proguard.IKeep

/**
 * 实名认证平台对外接口
 */
interface IRealPersonPlatform : IKeep {
}
