/*
 * Event carrying an integer phone state and an incoming number string.
 */
package com.cyvetec.community.eventbus

class PhoneStateEvent(val state: Int, val incomingNumber: String)
