/*
 * Empty BaseEvent subclass; subscribers distinguish it only by class.
 */
package com.cyvetec.app.floatwindow;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class SignInPopViewCloseEvent extends BaseEvent {
}
