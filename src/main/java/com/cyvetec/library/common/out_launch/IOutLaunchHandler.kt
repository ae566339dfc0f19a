/*
 * Empty IKeep interface; its empty companion lets code declare companion extensions.
 */
package com.cyvetec.library.common.out_launch

import com.cyvetec.library.base.proguard.IKeep

/**
 * 提供处理外部启动的逻辑的接口
 */
interface IOutLaunchHandler : IKeep {
    companion object {}
}
