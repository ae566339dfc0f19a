/*
 * Wraps a nullable status string in an event object, kept private.
 */
package com.cyvetec.library.freeflow.event

class FreeFlowStatusChangeEvent(private val status:String?)
