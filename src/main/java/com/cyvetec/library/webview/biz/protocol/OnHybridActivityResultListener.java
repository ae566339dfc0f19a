/*
 * Callback that receives an activity's request code, result code and returned intent.
 */
package com.cyvetec.library.webview.biz.protocol;

import android.content.Intent;

public interface OnHybridActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
