package com.cyvetec.library.tracker.annotation

/**
 * 描述：绑定对应的Key值
 */
@Target(AnnotationTarget.FIELD)
annotation class CollectKey(val findFromParent: Boolean = false/*是否从上级中寻找元素对象*/
                            , val findPageLevel: Int = 0/*向上查找的页面层级*/
                            , val key: String
)
