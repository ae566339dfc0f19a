/*
 * Creates a controller reflectively through its public constructor that takes a single Context.
 * Any failure, such as a missing constructor, an abstract class or a constructor that throws,
 * yields null, and the stack trace is printed only when LogUtil.DEBUG is set.
 */
package com.cyvetec.librarybase.controller;

import android.content.Context;

import com.cyvetec.library.businessbase.util.LogUtil;

/**
 * 创建Controller的工厂类，要求Controller提供以Context为参数的构造函数。
 */
public final class ControllerFactory {
    public static <T extends BaseController> T createController(final Context context, final Class<? extends BaseController> clazz) {
        T result = null;

        // getConstructor matches parameter types exactly, so a constructor declared to take
        // Activity is not found here.
        final Class<?>[] declaredClasses = new Class<?>[] {Context.class};
        try {
            // The cast to T is unchecked; a mismatch surfaces in the caller rather than inside
            // this method.
            result = (T) clazz.getConstructor(declaredClasses).newInstance(context);
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
