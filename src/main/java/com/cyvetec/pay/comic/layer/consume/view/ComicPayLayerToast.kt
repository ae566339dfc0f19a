/*
 * Shows a short toast near the bottom of the screen with a custom layout whose text view holds the
 * given string; each call inflates a new view and builds a new Toast from the global context.
 */
package com.cyvetec.pay.comic.layer.consume.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ResourcesUtils

/**
 * 买单层自定义样式的底部Toast
 */
class ComicPayLayerToast {
    companion object {
        fun showToast(text: String) {
            val activity = Global.getContext() as Context
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.comic_pay_layer_toast, null)
            val toast = Toast(activity)
            view.findViewById<TextView>(R.id.pay_layer_toast_text).text = text
            // The 40 dp offset is turned into pixels so the gap above the bottom edge is the same
            // on any screen density.
            toast.setGravity(Gravity.BOTTOM, 0, ResourcesUtils.dp2px(40))
            toast.view = view
            toast.setDuration(Toast.LENGTH_SHORT)
            toast.show()
        }
    }
}
