/*
 * Lets an implementer attach itself to a lifecycle registry through bind.
 */
package com.cyvetec.library.net.event

interface ILifeCycleBind {

    fun bind(registry: ILifeCycleRegistry)

}
