/*
 * Receives a social action's outcome; onError alone gets no action code.
 */
package com.cyvetec.library.social.api;

public interface SocialCallback {
    void onSuccess(int action);

    void onFailure(int action, SocialException ex);

    void onError(SocialException ex);

    void onCancel(int action);
}
