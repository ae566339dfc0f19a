package com.cyvetec.community.bean.remote

import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.navigation.model.AbstractNavActionModel

/**
 * 带标题的跳转（如“查看更多”、断底文案）
 */
class TitleActionModel : AbstractNavActionModel(), IKeepWholeClass
