/*
 * Runs generated binding classes for an object: starting from a given class, it walks up the
 * superclass chain and, for each class visited, loads a class named after that class's canonical
 * name plus "_arch_binding" and constructs it with the object. The walk stops at the first class
 * found in archClasses, which is itself not visited.
 */
package com.cyvetec.library.arch.util

import com.cyvetec.library.arch.base.BaseArchActivity
import com.cyvetec.library.arch.base.BaseArchFragment
import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.arch.base.BaseMvpPresent
import com.cyvetec.library.arch.base.BaseMvpView
import com.cyvetec.library.arch.base.view.BaseArchConstraintLayout
import com.cyvetec.library.arch.base.view.BaseArchFrameLayout
import com.cyvetec.library.arch.base.view.BaseArchLinearLayout
import com.cyvetec.library.arch.base.view.BaseArchRelativeLayout
import com.cyvetec.library.arch.base.view.BaseArchViewDelegate
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.arch.rv.BaseEmptyViewHolder

object InitArchUtils {
    fun initArchBindings(className: String, clazzs: Class<*>, objectClass: Any) {
        // With class A extending B extending BaseMvpPresent, A_arch_binding and then
        // B_arch_binding are tried, and BaseMvpPresent is not.
        ReflectUtil.forEachSuperclassUntil(clazzs, archClasses, {
            try {
                Class.forName("${it?.canonicalName}_arch_binding").apply {
                    val constructor =
                        this.getDeclaredConstructor(it)
                    // The new instance is not kept, so the binding's only effect here is whatever
                    // its constructor does with objectClass.
                    constructor.newInstance(objectClass)
                }
            } catch (e: Exception) {
                // classes without a generated binding are skipped
            }
        })
    }

    /**
     * Base types that end the walk, so a hierarchy deriving from any of them stops just below it.
     */
    private val archClasses: Set<Class<*>> = hashSetOf(
        BaseArchActivity::class.java,
        BaseArchHolderPresent::class.java,
        BaseArchViewDelegate::class.java,
        BaseArchViewHolder::class.java,
        BaseDataProvider::class.java,
        BaseDataRepository::class.java,
        BaseEmptyViewHolder::class.java,
        BaseMainController::class.java,
        BaseModule::class.java,
        BaseMvpPresent::class.java,
        BaseMvpView::class.java,
        BaseArchFragment::class.java,
        BaseArchConstraintLayout::class.java,
        BaseArchFrameLayout::class.java,
        BaseArchLinearLayout::class.java,
        BaseArchRelativeLayout::class.java
    )

}
