package com.cyvetec.library.ui.toolbar

import androidx.annotation.IntDef

/**
 * 标题栏按钮图标类型：1 更多、2 分享、3 关闭、4 搜索、5 收藏、6 说明、7 关注、8 下一步、9 完成
 */
@IntDef(1, 2, 3, 4, 5, 6, 7, 8, 9)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class IconType
