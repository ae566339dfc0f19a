package com.cyvetec.library.arch.base.view

/**
 * 以组合方式挂到 View 上的框架组件基类；InitArchUtils 向上查找 "_arch_binding" 时在此停止
 */
open class BaseArchViewDelegate
