package com.cyvetec.community.bean.local

import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.navigation.model.AbstractNavActionModel

/**
 * 热门配置专辑的点击跳转
 */
class LabelHotConfigAction : AbstractNavActionModel(), IKeepWholeClass
