/*
 * Creates access implementations reflectively by invoking the public constructor of clazz whose
 * single parameter type is iControllerClass, passing iController. Any reflective failure returns
 * null, with the stack trace printed only in debug.
 */
package com.cyvetec.librarybase.controller.access;

import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.librarybase.controller.IController;
import com.cyvetec.librarybase.controller.access.impl.BaseAccessImpl;

/**
 * IAccess的内部实现类的实例的创建工厂
 *
 */
public final class AccessFactory {
    /**
     * 创建IAccess的实现实例
     *
     * @param iController      传给构造函数的Controller
     * @param iControllerClass 构造函数的参数类型
     * @param clazz            要创建的实现类
     * @param <T>              实现类的类型
     * @return 创建的实例，失败时为null
     */
    public static <T extends BaseAccessImpl> T createAccess(IController iController, Class iControllerClass, Class<? extends BaseAccessImpl> clazz) {
        T result = null;

        // The type must equal the declared parameter type exactly; for example, a constructor
        // taking IController needs IController.class even when iController is a concrete subclass.
        final Class<?>[] declaredClasses = new Class<?>[] {iControllerClass};
        try {
            // If iController is not an instance of iControllerClass, newInstance throws, and the
            // catch below turns that into a null result.
            result = (T) clazz.getConstructor(declaredClasses).newInstance(iController);
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
