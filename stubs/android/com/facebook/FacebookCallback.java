// Stands in for the Facebook SDK's com.facebook.FacebookCallback (facebook-core): how a sign-in ends.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
