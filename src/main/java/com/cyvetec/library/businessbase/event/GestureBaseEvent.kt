package com.cyvetec.library.businessbase.event

/**
 * 用于父Veiw事件分发
 *
 */
data class GestureBaseEvent @JvmOverloads constructor(val disallowIntercept: Boolean = false)
