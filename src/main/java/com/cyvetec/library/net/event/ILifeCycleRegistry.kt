/*
 * Registers an INetLifecycleListener under a string name with a registry.
 */
package com.cyvetec.library.net.event

interface ILifeCycleRegistry {

    fun register(name: String, listener: INetLifecycleListener)

}
