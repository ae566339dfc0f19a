package com.cyvetec.librarybase.listener;

import android.content.Intent;

public interface OnActivityResultListener {
    /**
     * data may be null, as with Activity.onActivityResult when the result has no intent.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
