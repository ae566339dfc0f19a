/*
 * Callback that gets an EditText together with a String of its text.
 */
package com.cyvetec.library.businessbase.listener;

import android.widget.EditText;

public interface TextWatcherListener {
    void onTextChanged2(EditText editText, String str);
}
