package com.cyvetec.library.tracker.annotation

import com.cyvetec.library.tracker.route.Level

import java.lang.annotation.Inherited

/**
 * 页面注解
 *
 * @property page 页面标识，一般为唯一信息的页面名称
 * @property level 当前页面层级
 * @property note 页面备注信息
 * @property isWrapper 是否是包装页面
 */
@Inherited
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class KKTrackPage(val page: String = ""/*唯一信息的页面名称*/
                             , val level: Level = Level.NORMAL/*页面层级*/
                             , val note: String = ""/*页面描述信息*/
                             , val isWrapper: Boolean = false/*是否是包装页面*/
)
