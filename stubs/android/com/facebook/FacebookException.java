// Stands in for the Facebook SDK's com.facebook.FacebookException (facebook-core), the error a sign-in reports.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
