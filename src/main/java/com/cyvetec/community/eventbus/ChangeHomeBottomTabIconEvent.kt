package com.cyvetec.community.eventbus

import androidx.annotation.DrawableRes

/**
 * 首页底部tab图标、标题变化事件；图标资源为0时表示使用默认图标
 */
data class ChangeHomeBottomTabIconEvent(
    val tabIndex: Int,
    val tabTitle: String?,
    @DrawableRes val iconRes: Int,
    @DrawableRes val unselectedIconRes: Int
)
