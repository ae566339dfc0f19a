/*
 * Small reflection helpers: one writes a field regardless of its access modifier, and the other
 * two walk a class's superclass chain and run an action for each class.
 */
package com.cyvetec.library.arch.util

import java.lang.reflect.Field

class ReflectUtil {
    companion object {
        fun setFieldValue(field: Field, owner: Any, value: Any?) {
            val accessible = field.isAccessible
            field.isAccessible = true
            field.set(owner, value)
            // Restores the field's previous accessible flag so the temporary override does not
            // persist.
            field.isAccessible = accessible
        }

        inline fun forEachSuperclass(instance: Any, endType: Class<*>, action: (Class<*>) -> Unit) {
            var currentClazz: Class<*> = instance::class.java
            while (currentClazz != endType) {
                action(currentClazz)
                currentClazz = currentClazz.superclass
            }
        }

        fun forEachSuperclassUntil(
            startClassType: Class<*>,
            endTypeList: Set<Class<*>>, action: (Class<*>?) -> Unit
        ) {
            var c: Class<*>? = startClassType
            // Stops at any class in the set, and that class is not passed to action.
            while (!endTypeList.contains(c)) {
                action(c)
                c = c?.superclass
            }
        }
    }
}
