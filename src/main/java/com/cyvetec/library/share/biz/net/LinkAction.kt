package com.cyvetec.library.share.biz.net

import com.cyvetec.navigation.model.AbstractNavActionModel

/**
 * 打开链接的Action
 */
class LinkAction : AbstractNavActionModel()
