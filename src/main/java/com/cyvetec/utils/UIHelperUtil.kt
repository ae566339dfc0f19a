/*
 * Helpers for image loading and text cleanup. loadImage skips empty URLs and null views. It
 * optionally rewrites the URL through ImageQualityManager for the given FROM, then loads it
 * through the Fresco helper, with or without a placeholder. trimBlankLines edits an EditText's
 * text in place: it first applies a special case at the end of the text, then collapses repeated
 * line breaks.
 */
package com.cyvetec.utils

import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.fresco.view.CompatSimpleDraweeView
import com.cyvetec.image.ImageQualityManager
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.modularization.FROM
import java.util.regex.Pattern

object UIHelperUtil {

    /**
     * 加载图片(默认加载预加载图)
     */
    @JvmStatic
    fun loadImage(imageUrl: String?, view: KKSimpleDraweeView?, from: FROM?) {
        loadImage(imageUrl, view, from, true)
    }

    /**
     * 设置图片地址
     */
    @JvmStatic
    fun loadImage(imageUrl: String?, view: KKSimpleDraweeView?, from: FROM?, usePlaceHolder: Boolean) {
        var imageUrl = imageUrl
        if (imageUrl.isNullOrEmpty() || view == null) {
            return
        }
        // Without a FROM, the URL is used unchanged.
        imageUrl = if (from != null) ImageQualityManager.getInstance().getImageUrl(from, imageUrl) else imageUrl
        if (usePlaceHolder) {
            // The cast requires the view to be a CompatSimpleDraweeView; any other
            // KKSimpleDraweeView throws ClassCastException.
            FrescoImageHelper.create()
                    .load(imageUrl)
                    .into(view as CompatSimpleDraweeView)
        } else {
            FrescoImageHelper.create()
                    .load(imageUrl)
                    .forceNoPlaceHolder()
                    .into(view as CompatSimpleDraweeView)
        }
    }


    /**
     * 处理末尾的连续换行
     */
    private fun trimTrailingNewline(editable: Editable) {
        val length = editable.length
        // This looks at the last four characters. If the last and the third-from-last are newlines
        // and the characters before each of them match, the earlier newline becomes a space and
        // the final newline is dropped. For example, "ab\nb\n" becomes "ab b".
        if (editable[length - 1] == '\n' && editable[length - 3] == '\n' && editable[length - 2] == editable[length - 4]) {
            // The replace swaps one character for one, so the length is unchanged and the delete
            // range computed from the old length stays valid.
            editable.replace(length - 3, length - 3 + 1, " ")
            editable.delete(length - 1, length)
        }
    }

    @JvmStatic
    fun trimBlankLines(et: EditText) {
        val editable = et.text
        if (TextUtils.isEmpty(editable)){
            return
        }
        val length = editable.length
        // At least four characters are needed, because the trailing check reads index length-4.
        if (length >= 4) {
            trimTrailingNewline(editable)
        }
        // Each pair of consecutive newlines becomes one. Matching restarts from the beginning
        // after every edit. For example, four newlines collapse to one in three rounds.
        val p = Pattern.compile("[\n]{2}")
        var m = p.matcher(editable)
        while (m.find()) {
            editable.replace(m.start(), m.end(), "\n")
            m = p.matcher(editable)
        }
        // Next, a newline followed by whitespace and another newline becomes a single newline.
        // Because \s also matches newlines, "\n \n \n" collapses in one match. reset restarts the
        // scan after each edit.
        val p2 = Pattern.compile("\n[\\s]+\n")
        val m2 = p2.matcher(editable)
        while (m2.find()) {
            editable.replace(m2.start(), m2.end(), "\n")
            m2.reset(editable)
        }
    }
}
