package com.cyvetec.teenager

import android.content.Context
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService
import com.cyvetec.library.keyValueStorage.sp.KvManager

/**
 * 青少年模式服务（ARouter provider "/teenager/service"）。
 *
 * [setTeenagerListener] 在青少年模式下为目标对象创建同名 `<类名>_Teenager_Mode` 绑定类，
 * 绑定类会给不可用的控件打上 teenager_mode_clickable = false 标记，点击时由 [TeenageAspect] 拦截。
 */
class TeenagerService : ITeenagerService {

    override fun init(context: Context?) {}

    override fun isTeenagerModeEnabled(): Boolean = isTeenagerMode()

    /**
     * Read on every call, so a change to the stored flag applies at the next call.
     */
    override fun isTeenagerMode(): Boolean =
        KvManager.getDefaultOperation().getBoolean(KEY_TEENAGER_MODE, false)

    override fun setTeenagerListener(map: Any) {
        // Outside teenager mode no binding is created, so every view stays usable.
        if (!isTeenagerMode()) {
            return
        }
        try {
            // The binding must be named after the runtime class, e.g. Foo gives Foo_Teenager_Mode,
            // and needs a public constructor taking exactly that class.
            Class.forName(map.javaClass.name + BINDING_SUFFIX)
                .getConstructor(map.javaClass)
                .newInstance(map)
        } catch (e: ReflectiveOperationException) {
            // A class without a binding has no views to restrict.
        }
    }

    companion object {
        private const val KEY_TEENAGER_MODE = "key_teenager_mode"
        private const val BINDING_SUFFIX = "_Teenager_Mode"
    }
}
