package com.cyvetec.library.arch.base

/**
 * 标记接口：父 Fragment 实现它时，子 Fragment 的可见性受父 Fragment 的 userVisibleHint 约束
 */
interface IFragmentLifecycle
