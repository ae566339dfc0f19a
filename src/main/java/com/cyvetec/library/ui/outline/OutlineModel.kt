/*
 * Holds the parameters of a view outline and can be passed through a Parcel. It installs a
 * ViewOutlineProvider on a view, and the provider turns those parameters into an oval or
 * round-rect outline. applyOutline registers the provider. The framework then calls its
 * getOutline, which delegates to buildOutline, so changes to the shape, bounds or radius are read
 * again on each outline request. In the shown code, alpha, offsetX, offsetY and enabled are only
 * carried through the Parcel round trip and toString.
 */
package com.cyvetec.library.ui.outline

import android.graphics.Outline
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 轮廓模型
 */
open class OutlineModel : Parcelable {

    /**
     * 要表现的形状
     */
    companion object Shape {
        /**
         * Rebuilds a model through the Parcel constructor; newArray returns an array whose slots
         * are all null.
         */
        @JvmField val CREATOR: Parcelable.Creator<OutlineModel> = object : Parcelable.Creator<OutlineModel> {
            override fun createFromParcel(parcel: Parcel): OutlineModel {
                return OutlineModel(parcel)
            }

            override fun newArray(size: Int): Array<OutlineModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * With NONE, buildOutline returns before touching the Outline.
         */
        const val NONE = 0
        /**
         * 圆型
         */
        const val OVAL = 1
        /**
         * 圆角矩形
         */
        const val ROUND_RECT = 2
    }

    /**
     * 轮廓范围
     */
    private var bounds: Rect? = null

    /**
     * 圆角半径
     */
    private var radius = 0F

    /**
     * 阴影透明度
     */
    private var alpha = 0F

    /**
     * 阴影偏移 x
     */
    private var offsetX = 0

    /**
     * 阴影偏移 y
     */
    private var offsetY = 0

    /**
     * 轮廓形状
     *
     * @see Shape
     */
    private var shape = 0

    /**
     * 是否开启轮廓
     */
    private var enabled = false

    /**
     * 轮廓范围是否根据 view 的宽高动态绘制
     */
    private var outlineBasedOnViewSize = false

    /**
     * 应用轮廓到特定 view
     */
    fun applyOutline(view: View) {
        //只要尺寸变化了，就会 getOutline
        view.outlineProvider = object : ViewOutlineProvider() {
            // The framework may pass null arguments, and in that case the outline is left as it
            // is.
            override fun getOutline(view: View?, outline: Outline?) {
                if (null != view && null != outline) {
                    buildOutline(view, outline)
                }
            }
        }
    }

    /**
     * 构建 outline
     *
     * @param view 宿主
     * @param outline 轮廓
     */
    fun buildOutline(view: View, outline: Outline) {
        // NONE means no outline is set, so the outline is left untouched and nothing is drawn.
        if (shape == Shape.NONE) {
            return
        }
        // With outlineBasedOnViewSize, the rect follows the view's current size; for example, a
        // 200x100 view gives Rect(0, 0, 200, 100). Otherwise bounds must have been set, or the !!
        // throws a NullPointerException.
        val rect = if (outlineBasedOnViewSize) {
            Rect(0, 0, view.width, view.height)
        } else {
            bounds!!
        }
        // Shape values other than OVAL and ROUND_RECT leave the Outline unchanged, and radius is
        // only used for ROUND_RECT.
        when (shape) {
            Shape.OVAL -> outline.setOval(rect)
            Shape.ROUND_RECT -> outline.setRoundRect(rect, radius)
        }
    }

    constructor() : super()

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing the order in one
     * place but not the other would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        bounds = parcel.readParcelable(Rect::class.java.classLoader)
        radius = parcel.readFloat()
        alpha = parcel.readFloat()
        offsetX = parcel.readInt()
        offsetY = parcel.readInt()
        shape = parcel.readInt()
        // Booleans travel as one byte, and any nonzero byte reads as true.
        enabled = parcel.readByte() != 0.toByte()
        outlineBasedOnViewSize = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(bounds, flags)
        parcel.writeFloat(radius)
        parcel.writeFloat(alpha)
        parcel.writeInt(offsetX)
        parcel.writeInt(offsetY)
        parcel.writeInt(shape)
        parcel.writeByte((if (enabled) 1 else 0).toByte())
        parcel.writeByte((if (outlineBasedOnViewSize) 1 else 0).toByte())
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "OutlineModel(rect=$bounds, radius=$radius, alpha=$alpha, offsetX=$offsetX, offsetY=$offsetY, shape=$shape, enable=$enabled, outlineBasedForViewSize=$outlineBasedOnViewSize)"
    }
}
