/*
 * Top-level extensions for finding a context's activity, converting units, reading resources,
 * giving null-safe strings and checking empty collections. Most functions are thin aliases over a
 * few core ones: findActivity, Float.dpToPx, the private dpToPxExact, getColorById, orDefault,
 * safeText and isEmptyOrNull. Helpers that take no context use BaseApplication.getInstance(), and
 * conversions assume density 2 when no metrics are available. Int results round half up by adding
 * 0.5 before truncating, while the Float-returning conversions keep the exact product.
 */
package com.cyvetec.library.businessbase.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.base.BaseApplication
import com.cyvetec.library.view.exposure.aop.ViewExposureAop
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * 根据context获取activity
 * @return activity
 */
fun Context?.findActivity(): Activity? {
    // Unwraps ContextWrapper layers recursively until an Activity turns up; a chain that ends in a
    // context that is neither a wrapper nor an Activity yields null.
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
 * Adding 0.5 before toInt makes positive values round half up: 10 dp at density 2.75 gives 27.5 +
 * 0.5, truncated to 28 px.
 */
fun dpToPx(context: Context, dp: Int) = (dp * getDensity(context) + 0.5).toInt()

/**
 * Falls back to 1080 pixels when the context is null.
 */
fun Context?.getScreenWidth() = this?.resources?.displayMetrics?.widthPixels ?: 1080

fun Context?.isContextDestroyed(): Boolean {
    // Only a finishing Activity counts as destroyed; any non-null context that is not an Activity
    // returns false.
    return this == null || (this is Activity && this.isFinishing)
}

fun Float.pxToDp(context: Context?): Float {
    // With no context, density 2 is assumed, so 30 px becomes 15 dp.
    val density = context?.resources?.displayMetrics?.density ?: 2F
    return this / density
}

fun Int.pxToDp(context: Context?) = this.toFloat().pxToDp(context)

fun Float.pxToDp() = this.pxToDp(BaseApplication.getInstance())

fun Int.pxToDp() = this.pxToDp(BaseApplication.getInstance())

fun Float.dpToPx(context: Context?): Int {
    val density = context?.resources?.displayMetrics?.density ?: 2F
    // 3.4 dp at density 2 gives 6.8 + 0.5 = 7.3, truncated to 7 px.
    return (this * density + 0.5F).toInt()
}

fun Float.dpToPx() = this.dpToPx(BaseApplication.getInstance())

fun Int.dpToPx(context: Context?) = this.toFloat().dpToPx(context)

fun Int.dpToPx() = this.dpToPx(BaseApplication.getInstance())

/**
 * A null activity gives 0, unlike getScreenWidth, which falls back to 1080.
 */
fun Activity?.getScreenHeight() = this?.resources?.displayMetrics?.heightPixels ?: 0

/**
 * 获取Activity界面的根节点
 */
fun Activity.getActivityRoot(): View {
    // Looks up the android.R.id.content container through ViewExposureAop and returns its first
    // child, which is the view the activity set as its content.
    return (ViewExposureAop.findExposureView(
        this, android.R.id.content,
        "com.cyvetec.library.businessbase.util.KKKotlinExtKt : getActivityRoot : (Landroid/app/Activity;)Landroid/view/View;"
    ) as ViewGroup).getChildAt(0)
}

/**
 * A null collection counts as empty.
 */
fun <T> Collection<T>?.isEmptyCollection() = this?.isEmpty() ?: true

/**
 * 为空时兜底显示 null
 */
fun Any?.toDisplayString(): String {
    // Returns the text "null" instead of an empty string, unlike safeText.
    return this?.toString() ?: "null"
}

/**
 * 取消当前Activity正在处理的Touch事件
 */
fun Activity?.cancelTouchEvents() {
    if (this == null) return
    // A synthetic ACTION_CANCEL stamped with the current uptime is sent to the decor view, so
    // views that are tracking a gesture in progress reset their touch state.
    val time = SystemClock.uptimeMillis()
    val motionEvent = MotionEvent.obtain(
        time, time,
        MotionEvent.ACTION_CANCEL, 0f, 0f, 0
    )
    window?.decorView?.dispatchTouchEvent(motionEvent)
}

fun Activity.getContentView(): View = getActivityRoot()

fun Context?.getActivity(): Activity? = findActivity()

/**
 * Utility.isContextInvalid decides validity; the next three helpers are either aliases of it or
 * its negation.
 */
fun Context?.isInvalidContext(): Boolean = Utility.isContextInvalid(this)

fun Context?.isActivityValid(): Boolean = !isInvalidContext()

fun Context?.isFinalOrFinishing(): Boolean = isInvalidContext()

fun isActivityFinished(context: Context?): Boolean = context.isInvalidContext()

val Context?.screenWidth: Int
    /**
     * Without this name the getter would compile to getScreenWidth(Context), the same JVM
     * signature as the getScreenWidth extension above.
     */
    @JvmName("screenWidthValue")
    get() = getScreenWidth()

fun Context?.screenWidth(): Int = getScreenWidth()

val Context?.kkScreenWidth: Int
    get() = getScreenWidth()

/**
 * The pixel height is widened to Float, so a null activity gives 0f.
 */
fun Activity?.screenHeight(): Float = getScreenHeight().toFloat()

// ---- dp / px：与 [dpToPx] 相同，四舍五入到整数像素

@JvmName("dp2pxOf")
fun dp2px(dp: Int): Int = dp.dpToPx()

/**
 * The extensions Int.dp2px() and Float.dp2px() below compile to static dp2px(int) and
 * dp2px(float), so both top-level overloads need another JVM name; they share dp2pxOf and are told
 * apart by parameter type.
 */
@JvmName("dp2pxOf")
fun dp2px(dp: Float): Int = dp.dpToPx()

fun Int.dp2px(): Int = dpToPx()

fun Float.dp2px(): Int = dpToPx()

fun Int.dp2px(context: Context?): Int = dpToPx(context)

@JvmName("dpOf")
fun dp(dp: Int): Int = dp.dpToPx()

fun Int.dp(): Int = dpToPx()

fun dp(dp: Int, context: Context?): Int = dp.dpToPx(context)

fun dp(dp: Float, context: Context?): Int = dp.dpToPx(context)

val Int.dp: Int
    get() = dpToPx()

/**
 * Treats the receiver as dp and converts it to pixels, exactly as Int.dp does.
 */
val Int.px: Int
    get() = dpToPx()

@JvmName("toPxOf")
fun toPx(dp: Int): Int = dp.dpToPx()

fun Int.toPx(): Int = dpToPx()

fun Float.toPx(): Int = dpToPx()

fun dpToPxDefault(dp: Int): Int = dp.dpToPx()

fun intDpToPx(dp: Int): Int = dp.dpToPx()

fun dp2pxInt(dp: Int): Int = dp.dpToPx()

fun Int.dpToPxInt(): Int = dpToPx()

fun Int.dp2Px(): Int = dpToPx()

/**
 * A null context is replaced by the application instance here, so the real density is used instead
 * of the density 2 that Int.dpToPx would assume.
 */
fun dipToPx(dp: Int, context: Context? = null): Int = dp.dpToPx(context ?: BaseApplication.getInstance())

/**
 * Multiplies without rounding and keeps fractional pixels: 1.5 dp at density 3 gives 4.5.
 */
private fun Float.dpToPxExact(context: Context? = BaseApplication.getInstance()): Float =
    this * (context?.resources?.displayMetrics?.density ?: 2F)

/**
 * Float.dp2Px returns an unrounded Float, while Float.dp2px with a lowercase p returns a rounded
 * Int, so the case of the name decides the result type.
 */
fun Float.dp2Px(): Float = dpToPxExact()

fun Float.floatDpToPx(): Float = dpToPxExact()

fun dpToPxFloat(dp: Float, context: Context?): Float = dp.dpToPxExact(context)

/**
 * Converts the receiver from dp to unrounded pixels.
 */
fun Int.toDpF(): Float = toFloat().dpToPxExact()

val Int.dpF: Float
    get() = toFloat().dpToPxExact()

val Int.dpf: Float
    get() = toFloat().dpToPxExact()

fun Context?.spToPx(sp: Int): Float {
    // A null receiver falls back to the application instance; applyDimension with COMPLEX_UNIT_SP
    // follows the user's font size setting.
    val metrics = (this ?: BaseApplication.getInstance()).resources.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), metrics)
}

/**
 * Reverses an sp conversion by dividing by scaledDensity, without rounding.
 */
fun px2sp(px: Float): Float = px / BaseApplication.getInstance().resources.displayMetrics.scaledDensity

// ---- 资源

fun getStringRes(resId: Int): String = BaseApplication.getInstance().getString(resId)

/**
 * Resolves the color against the application's resources with no theme; the color helpers that
 * follow all delegate here.
 */
fun getColorById(resId: Int): Int = BaseApplication.getInstance().resources.getColor(resId)

fun getResColor(resId: Int): Int = getColorById(resId)

fun getColorCompat(resId: Int): Int = getColorById(resId)

fun getCompatColor(resId: Int): Int = getColorById(resId)

fun getViewColor(resId: Int): Int = getColorById(resId)

fun resColor(resId: Int): Int = getColorById(resId)

fun resolveColor(resId: Int): Int = getColorById(resId)

fun color(resId: Int): Int = getColorById(resId)

fun hexColor(color: String): Int = UIUtil.parseColorSafe(color)

fun getCompatDrawable(resId: Int): Drawable? = BaseApplication.getInstance().resources.getDrawable(resId)

// ---- 字符串兜底

fun String?.orDefault(default: String): String = if (TextUtils.isEmpty(this)) default else this!!

/**
 * The JVM name is needed because the String?.orDefault extension compiles to the same static
 * orDefault(String, String) signature.
 */
@JvmName("orDefaultOf")
fun orDefault(value: String?, default: String): String = value.orDefault(default)

fun String?.valueOrDefault(default: String): String = orDefault(default)

@JvmName("valueOrDefaultOf")
fun valueOrDefault(value: String?, default: String): String = value.orDefault(default)

fun String?.textOrDefault(default: String): String = orDefault(default)

fun String?.orNotNullText(default: String): String = orDefault(default)

fun String?.ktNonNull(default: String): String = orDefault(default)

/**
 * Only the receiver is checked, so if other is empty too, the empty other is returned.
 */
fun String?.firstNonEmpty(other: String): String = orDefault(other)

fun String?.firstNotEmpty(other: String): String = orDefault(other)

/**
 * null 为空串，其余取 toString()
 */
fun Any?.safeText(): String = this?.toString() ?: ""

fun Any?.safe(): String = safeText()

fun Any?.safeString(): String = safeText()

/**
 * Renamed on the JVM because Any?.safeString() compiles to the same static safeString(Object).
 */
@JvmName("safeStringOf")
fun safeString(value: Any?): String = value.safeText()

fun Any?.notNull(): String = safeText()

fun Any?.notNullString(): String = safeText()

@JvmName("notNullStringOf")
fun notNullString(value: Any?): String = value.safeText()

fun nonNullText(value: Any?): String = value.safeText()

fun Any?.toNonNullString(): String = safeText()

/**
 * Keeps null as null, unlike safeText and toDisplayString.
 */
fun Any?.toStringOrNull(): String? = this?.toString()

/**
 * 埋点取值：空时上报 "无"
 */
fun Any?.toTrackValue(): String = this?.toString().stringOrDefault()

/**
 * Both null and "" are replaced by default, since stringOrDefault tests with TextUtils.isEmpty.
 */
fun Any?.toTrackValueOr(default: String): String = this?.toString().stringOrDefault(default)

// ---- 集合判空

@OptIn(ExperimentalContracts::class)
fun Collection<*>?.isNullOrEmpty(): Boolean {
    // The contract lets callers treat the receiver as non-null after a false result, for example
    // inside if (!list.isNullOrEmpty()).
    contract { returns(false) implies (this@isNullOrEmpty != null) }
    return this == null || this.isEmpty()
}

@OptIn(ExperimentalContracts::class)
fun Collection<*>?.isEmptyOrNull(): Boolean {
    contract { returns(false) implies (this@isEmptyOrNull != null) }
    return this == null || this.isEmpty()
}

/**
 * Renamed on the JVM so it does not clash with the isEmptyOrNull extension, which compiles to the
 * same static signature.
 */
@JvmName("isEmptyOrNullOf")
fun isEmptyOrNull(collection: Collection<*>?): Boolean = collection.isEmptyOrNull()

fun isEmpty(collection: Collection<*>?): Boolean = collection.isEmptyOrNull()

/**
 * For a non-null collection Kotlin picks the member isEmpty(), so this extension only applies to
 * nullable receivers; the JVM name avoids clashing with isEmpty(collection) above.
 */
@JvmName("isEmptyNullable")
fun Collection<*>?.isEmpty(): Boolean = isEmptyOrNull()

fun isCollectionEmpty(collection: Collection<*>?): Boolean = collection.isEmptyOrNull()

/**
 * A null or empty note is reported as "无", the same as toTrackValue.
 */
fun getNoticeTypeName(payNote: String?): String = payNote.toTrackValue()
