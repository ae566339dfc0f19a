/*
 * An event with no payload. Because the constructor is private, obtain is the only way to get an
 * instance.
 */
package com.cyvetec.comic.librarybusinesscomicbase;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class LoginViewCloseEvent extends BaseEvent {

    private LoginViewCloseEvent() {
        super();
    }

    public static LoginViewCloseEvent obtain() {
        return new LoginViewCloseEvent();
    }
}
