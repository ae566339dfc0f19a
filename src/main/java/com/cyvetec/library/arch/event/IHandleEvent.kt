/*
 * Receives events routed by BaseEventProcessor.dispatch, with one method per event kind.
 */
package com.cyvetec.library.arch.event

interface IHandleEvent {
    fun handleAction(action: IActionEvent, data: Any?)
    fun handleChange(change: IChangeEvent, data: Any?)
}
