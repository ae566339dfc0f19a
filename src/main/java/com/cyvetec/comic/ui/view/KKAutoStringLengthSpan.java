/*
 * Spannable text coloured entirely by one foreground colour span that covers the whole source. A
 * null source becomes an empty string with no span.
 */
package com.cyvetec.comic.ui.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cyvetec.library.businessbase.R;

public class KKAutoStringLengthSpan extends SpannableString {
    private String text;
    private int color;
    private int colorRes = R.color.color_black;

    public KKAutoStringLengthSpan(int color, CharSequence source) {
        super(source == null ? "" : source);
        this.color = color;
        if (source != null) {
            text = source.toString();
            setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
