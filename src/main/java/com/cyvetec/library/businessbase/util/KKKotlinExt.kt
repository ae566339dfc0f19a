package com.cyvetec.library.businessbase.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.base.BaseApplication
import com.cyvetec.library.view.exposure.aop.ViewExposureAop

/**
 * 根据context获取activity
 * @return activity
 */
fun Context?.findActivity(): Activity? {
    // Unwraps nested ContextWrapper layers until an Activity turns up. An application or service
    // context bottoms out and yields null.
    return when (this) {
        is Activity -> this
        is ContextWrapper -> this.baseContext.findActivity()
        else -> null
    }
}

/**
 * 字符串为空时返回默认值
 */
@JvmOverloads
fun String?.stringOrDefault(defaultStr: String = "无"): String =
    if (TextUtils.isEmpty(this)) defaultStr else this!!

fun getDensity(context: Context): Float = context.resources.displayMetrics.density

/**
 * Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5 =
 * 28px.
 */
fun dpToPx(context: Context, dp: Int) = (dp * getDensity(context) + 0.5).toInt()

/**
 * Falls back to 1080 when there is no context or no display metrics.
 */
fun Context?.getScreenWidth() = this?.resources?.displayMetrics?.widthPixels ?: 1080

fun Context?.isContextDestroyed(): Boolean {
    return this == null || (this is Activity && this.isFinishing)
}

fun Float.pxToDp(context: Context?): Float {
    // Assumes density 2 when there is no context, so 30px reads as 15dp.
    val density = context?.resources?.displayMetrics?.density ?: 2F
    return this / density
}

fun Int.pxToDp(context: Context?) = this.toFloat().pxToDp(context)

fun Float.pxToDp() = this.pxToDp(BaseApplication.getInstance())

fun Int.pxToDp() = this.pxToDp(BaseApplication.getInstance())

fun Float.dpToPx(context: Context?): Int {
    val density = context?.resources?.displayMetrics?.density ?: 2F
    return (this * density + 0.5F).toInt()
}

fun Float.dpToPx() = this.dpToPx(BaseApplication.getInstance())

fun Int.dpToPx(context: Context?) = this.toFloat().dpToPx(context)

fun Int.dpToPx() = this.dpToPx(BaseApplication.getInstance())

fun Activity?.getScreenHeight() = this?.resources?.displayMetrics?.heightPixels ?: 0

/**
 * 获取Activity界面的根节点
 */
fun Activity.getActivityRoot(): View {
    // Returns the first child of the content frame, which is the layout passed to setContentView,
    // not the frame itself.
    return (ViewExposureAop.findViewById(
        this, android.R.id.content,
        "com.cyvetec.library.businessbase.util.KKKotlinExtKt : getActivityRoot : (Landroid/app/Activity;)Landroid/view/View;"
    ) as ViewGroup).getChildAt(0)
}

fun <T> Collection<T>?.isEmptyCollection() = this?.isEmpty() ?: true

/**
 * 为空时兜底显示 null
 */
fun Any?.toDisplayString(): String {
    return this?.toString() ?: "null"
}

/**
 * 取消当前Activity正在处理的Touch事件
 */
fun Activity?.cancelTouchEvents() {
    if (this == null) return
    val time = SystemClock.uptimeMillis()
    // Dispatching ACTION_CANCEL to the decor view makes views drop any gesture they are currently
    // tracking.
    val motionEvent = MotionEvent.obtain(
        time, time,
        MotionEvent.ACTION_CANCEL, 0f, 0f, 0
    )
    window?.decorView?.dispatchTouchEvent(motionEvent)
}
