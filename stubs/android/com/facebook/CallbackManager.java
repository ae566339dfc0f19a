// Stands in for the Facebook SDK's com.facebook.CallbackManager (facebook-core), which hands the sign-in screen's
// result to the registered callback. The stand-in's sign-in opens no screen, so no result comes back through it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            // Always false here, whereas the SDK's manager returns true for a result it handles.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
