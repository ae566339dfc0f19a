package com.cyvetec.library.common.buildconfig

import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * 获取/检查当前构建配置信息的服务接口
 */
interface IBuildConfigService : IProvider {
    /**
     * 返回当前构建是否为Debug
     */
    fun isDebugBuild(): Boolean
}
