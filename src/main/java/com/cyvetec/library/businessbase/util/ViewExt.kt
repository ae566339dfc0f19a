/*
 * Extensions on View, TextView, Context and Dialog for toasts, enlarging touch areas, debounced
 * clicks, layout callbacks, visibility and text colored in alternating segments. Most functions
 * are null-tolerant aliases over a few core ones: Context?.toast(message, duration),
 * expandTouchArea, setSplitColorText, onGlobalLayout and beGone, beVisible and beInvisible. Toasts
 * are dropped for a null context, a finishing activity or empty text, and are shown on the main
 * thread through ThreadPoolUtils. Touch expansion runs inside a posted runnable so that it reads
 * the view's bounds after layout.
 */
package com.cyvetec.library.businessbase.util

import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.TouchDelegate
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

fun Context?.toast(resId: Int) {
    this ?: return
    // This overload only resolves the string; the null, finishing and empty checks happen in the
    // three-argument overload.
    val message = this.getString(resId)
    this.toast(message)
}

/**
 * 显示短时长的toast
 */
fun Context?.toast(message: String) {
    this.toast(message, Toast.LENGTH_SHORT)
}

fun Context?.toast(message: String, duration: Int) {
    this ?: return
    if (this is Activity && this.isFinishing) return
    if (TextUtils.isEmpty(message)) return
    // Posting to the main thread lets callers request a toast from any thread.
    ThreadPoolUtils.runOnMainThread {
        KKToast.factory.makeText(message, duration).show()
    }
}

/**
 * @param px 扩大的尺寸
 */
fun View?.expandTouchArea(px: Int) {
    // 使用公用的扩展方法，四个方向扩大同样的尺寸
    this.expandTouchArea(px, px, px, px)
}

/**
 * @param left 向左扩大的尺寸
 * @param top 向上扩大的尺寸
 * @param right 向右扩大的尺寸
 * @param bottom 向下扩大的尺寸
 */
fun View?.expandTouchArea(left: Int, top: Int, right: Int, bottom: Int) {
    this ?: return
    // The work is posted so that getHitRect reads bounds after layout, when the hit rect is no
    // longer empty.
    post {
        // Skips the expansion if the context became invalid between posting and running.
        if (ActivityUtils.isContextInvalid(context)) return@post
        val delegateArea = Rect()
        //获取当前View的点击区域坐标
        isEnabled = true
        getHitRect(delegateArea)
        // A view at left 100, top 40, right 140, bottom 80 in its parent, expanded by 10 on each
        // side, gets a delegate rect of 90, 30, 150, 90.
        delegateArea.top -= top //top区域增加指定尺寸
        delegateArea.bottom += bottom
        delegateArea.left -= left
        delegateArea.right += right

        val expandedArea = TouchDelegate(delegateArea, this)
        val parent = this.parent
        if (parent is View) {
            // Only the direct parent receives the delegate, and it replaces any TouchDelegate the
            // parent already held, so one expanded child per parent takes effect.
            parent.touchDelegate = expandedArea
        }//新的TouchDelegate最终作用到ParentView上
    }
}

fun View?.setOnDebouncedClickListener(
    interval: Long,
    onClickListener: (View) -> Unit
){
    this?.setOnClickListener(object : View.OnClickListener {
        // lastClickTime lives in this listener object, so each call to setOnDebouncedClickListener
        // starts its own debounce window.
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            // A true result from TeenageAspect.isClickAllowed ends the click here, before tracking
            // and debounce.
            if (TeenageAspect.isClickAllowed(v)) {
                return
            }
            TrackAspect.onViewClickBefore(v)
            var clickCallTime = SystemClock.elapsedRealtime()
            // With interval 500 and an accepted click at 1000 ms, a click at 1300 is dropped and
            // one at 1500 goes through; dropped clicks do not move lastClickTime, so rapid taps
            // cannot extend the window, and onViewClickAfter still pairs the before hook.
            if (clickCallTime - lastClickTime < interval) {
                TrackAspect.onViewClickAfter(v)
                return
            }
            onClickListener(v)
            // Stored after the callback, so if onClickListener throws, the next click is not
            // debounced.
            lastClickTime = clickCallTime
            TrackAspect.onViewClickAfter(v)
        }
    })
}

/**
 * Coordinates are relative to the window, not the screen; a null view gives 0.
 */
fun View?.getLocationY(): Int {
    if (this != null) {
        val location = IntArray(2)
        this.getLocationInWindow(location)
        return location[1]
    }
    return 0
}

fun View?.getLocationX(): Int {
    if (this != null) {
        val location = IntArray(2)
        this.getLocationInWindow(location)
        return location[0]
    }
    return 0
}

/**
 * Color.parseColor throws IllegalArgumentException for strings it cannot parse.
 */
fun View.getColor(colorStr: String): Int {
    return Color.parseColor(colorStr)
}

/**
 * Takes a color resource id, whereas the View overload above parses a color string.
 */
fun TextView.getColor(resId: Int): Int {
    if (this.resources == null)
        return 0
    return this.resources.getColor(resId)
}

fun View.onGlobalLayout(action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        @TargetApi(16)
        override fun onGlobalLayout() {
            // The listener removes itself before running action, so action runs once on the next
            // global layout; before API 16 the removal method had the older name.
            if (Build.VERSION.SDK_INT < 16) {
                viewTreeObserver?.removeGlobalOnLayoutListener(this)
            } else {
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
            action.invoke()
        }
    })
}

fun View.getDrawable(resId: Int): Drawable {
    // Passing a null theme gives the same lookup as the single-argument call used before Lollipop.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        this.resources.getDrawable(resId, null)
    } else {
        this.resources.getDrawable(resId)
    }
}

fun TextView?.setSplitColorText(
    content: String?,
    split: Char?,
    oddColor: Int,
    evenColor: Int
) {
    this ?: return
    if (TextUtils.isEmpty(content) || split == null) return
    val evenColorText = content!!
        .split(split)
    // Every split char is removed, so offsets built from piece lengths line up with the displayed
    // text.
    val text = content
        .filter { it != split }
    val spannableString = SpannableStringBuilder(text)
    var start = 0
    // For "a#bc#d" with split '#', the pieces are a, bc and d and the text is abcd; spans cover 0
    // to 1 with oddColor, 1 to 3 with evenColor and 3 to 4 with oddColor.
    evenColorText.forEachIndexed { index, s ->
        //根据奇偶改变颜色
        val color = if (index % 2 == 0) oddColor else evenColor
        // Colors pass through TextView.getColor, so oddColor and evenColor must be color resource
        // ids, not ARGB values.
        spannableString.setSpan(
            ForegroundColorSpan(this.getColor(color)),
            start,
            start + s.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // 记录前面string的总长度
        start +=s.length
    }
    this.text = spannableString
}

fun View?.getString(idRes: Int): String {
    if (this == null) return ""
    return this.resources.getString(idRes)
}

/**
 * The lookup happens on first access, and the !! throws if the id is not found then, so access it
 * only once the views exist.
 */
fun <T : View> Dialog.bindView(id: Int): Lazy<T> = lazy { findViewById<T>(id)!! }

fun <T : View> View.bindView(id: Int): Lazy<T> = lazy { findViewById<T>(id)!! }

@JvmName("bindViewOf")
fun <T : View> bindView(view: View, id: Int): Lazy<T> = view.bindView(id)

fun View.beGone() {
    this.visibility = View.GONE
}

fun View.beVisible() {
    this.visibility = View.VISIBLE
}

fun View.beInvisible() {
    this.visibility = View.INVISIBLE
}

fun Context?.showToast(message: String) = toast(message)

fun hideSoftInput(activity: Activity?) = UIUtil.hideKeyboard(activity)

fun View?.gone() {
    this?.beGone()
}

fun View?.hide() = gone()

fun View?.visible() {
    this?.beVisible()
}

fun View?.show() = visible()

fun View?.asVisible() = visible()

fun View?.invisible() {
    this?.beInvisible()
}

/**
 * JVM names keep these from clashing with the View?.gone(), visible() and invisible() extensions,
 * which compile to the same static signatures.
 */
@JvmName("goneView")
fun gone(view: View?) = view.gone()

@JvmName("hideView")
fun hide(view: View?) = view.gone()

@JvmName("visibleView")
fun visible(view: View?) = view.visible()

@JvmName("showView")
fun show(view: View?) = view.visible()

@JvmName("invisibleView")
fun invisible(view: View?) = view.invisible()

fun View.setMinHeight(minHeight: Int) {
    minimumHeight = minHeight
}

/**
 * 测量完成（宽高大于 0）后执行一次 [action]
 */
inline fun <T : View> T.afterMeasured(crossinline action: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Unlike onGlobalLayout, keeps listening through passes where either size is 0 and
            // removes itself only once both are positive.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        }
    })
}

/**
 * 下一次布局完成后执行一次 [action]
 */
fun View.runOnLayout(action: () -> Unit) = onGlobalLayout(action)

/**
 * getColor resolves to TextView.getColor(resId), so the argument is a color resource id.
 */
fun TextView.setTextColorRes(resId: Int) {
    setTextColor(getColor(resId))
}

// ---- 以 [split] 分隔、奇偶段分别着色的文字，同 [setSplitColorText]

fun TextView?.setHighlightText(content: String?, split: Char?, color: Int, highLightColor: Int) =
    setSplitColorText(content, split, color, highLightColor)

/**
 * The JVM name avoids a clash with the setHighlightText extension above, which compiles to the
 * same static signature.
 */
@JvmName("setHighlightTextOf")
fun setHighlightText(textView: TextView?, content: String?, split: Char?, color: Int, highLightColor: Int) =
    textView.setSplitColorText(content, split, color, highLightColor)

fun applyTextSpanBuilder(textView: TextView?, content: String?, split: Char?, color: Int, highLightColor: Int) =
    textView.setSplitColorText(content, split, color, highLightColor)

fun TextView?.highlightText(content: String?, split: Char?, color: Int, highLightColor: Int) =
    setSplitColorText(content, split, color, highLightColor)

fun TextView?.setBackColorText(content: String?, split: Char?, color: Int, highLightColor: Int) =
    setSplitColorText(content, split, color, highLightColor)

fun TextView?.setRichText(content: String?, split: Char?, color: Int, highLightColor: Int) =
    setSplitColorText(content, split, color, highLightColor)

fun TextView?.setTextColorByPoint(content: String?, split: Char?, color: Int, highLightColor: Int) =
    setSplitColorText(content, split, color, highLightColor)

fun TextView?.setTextWithColorArgsWithSharp(content: String?, split: Char?, color: Int, highLightColor: Int) =
    setSplitColorText(content, split, color, highLightColor)

fun TextView?.spannableText(content: String?, split: Char?, color: Int, highLightColor: Int) =
    setSplitColorText(content, split, color, highLightColor)

fun TextView?.setPartialTextColor(content: String?, split: Char?, color: Int, highLightColor: Int) =
    setSplitColorText(content, split, color, highLightColor)
