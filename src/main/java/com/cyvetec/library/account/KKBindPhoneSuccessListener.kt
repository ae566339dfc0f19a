/*
 * Empty interface, used as the listener parameter type of openBindPhone.
 */
package com.cyvetec.library.account

interface KKBindPhoneSuccessListener
