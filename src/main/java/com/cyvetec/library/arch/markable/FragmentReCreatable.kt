package com.cyvetec.library.arch.markable

/**
 * 标记接口：实现它的 Activity 在恢复时保留已保存的 Fragment 状态，由系统重建其 Fragment
 */
interface FragmentReCreatable
