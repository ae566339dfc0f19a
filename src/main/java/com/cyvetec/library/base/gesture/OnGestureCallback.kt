package com.cyvetec.library.base.gesture

/**
 *
 * Function：手势事件回调的公共类型，具体回调见其子接口
 *
 */
interface OnGestureCallback
