/*
 * Helpers for the topic-detail screens that are independent of one another and hold no state. They
 * set compact count text on a TextView, scale the alpha of an ARGB color, set compound drawables
 * on a TextView, and find a view model class by reflection on the generic superclass.
 */
package com.cyvetec.library.libtopicdetail.ext

import android.graphics.Color
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import kotlin.math.ln
import kotlin.math.pow

/**
 * 数字格式化展示，< 1000，展示原格式；大于等于1000，展示 1.0 k、2.0 k 这种格式
 *
 */
fun bindCount(count: Long, view: TextView?) {
    view?.text = formatCount(count)
}

fun formatCount(count: Long): String {
    return when {
        count < 1000 -> "$count"
        else -> {
            // exp is how many times 1000 fits, so 1500 gives 1 and prints "1.5 k", while 2500000
            // gives 2 and prints "2.5 M".
            val exp = (ln(count.toDouble()) / ln(1000.0)).toInt()
            "%.1f %c".format(
                count / 1000.0.pow(exp.toDouble()),
                "kMGTPE"[exp - 1]
            )
        }
    }
}

/**
 * 传入颜色透明度，生成新的 ARGB Color
 * [0f, 1f]
 */
fun scaleAlpha(@ColorInt color: Int, alpha: Float): Int {
    var newAlpha = alpha
    if (newAlpha < 0f) newAlpha = 0f
    if (newAlpha > 1f) newAlpha = 1f
    val r = Color.red(color)
    val g = Color.green(color)
    val b = Color.blue(color)
    // The clamped factor scales the color's own alpha, so alpha 200 with 0.5 gives 100, and toInt
    // drops any fraction.
    val a = newAlpha * Color.alpha(color)
    return Color.argb(a.toInt(), r, g, b)
}

/**
 * 给 TextView 设置四周的 drawable
 */
fun setCompoundDrawables(
    view: TextView?,
    @DrawableRes left: Int = 0,
    @DrawableRes top: Int = 0,
    @DrawableRes right: Int = 0,
    @DrawableRes bottom: Int = 0
) {
    view?.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}

/**
 * The view model class that [obj]'s class (or the nearest generic superclass) gives as its first
 * type argument.
 */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): Class<VM> {
    var type: java.lang.reflect.Type? = obj.javaClass.genericSuperclass
    // Climbs superclasses until one is parameterized and throws if the chain ends first; the first
    // type argument must be a plain class for the cast to hold.
    while (type !is java.lang.reflect.ParameterizedType) {
        type = ((type as? Class<*>) ?: throw IllegalArgumentException("${obj.javaClass} has no view model type")).genericSuperclass
    }
    return type.actualTypeArguments[0] as Class<VM>
}
