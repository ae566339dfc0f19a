package com.cyvetec.android.arouter.facade.service;

import com.cyvetec.android.arouter.facade.template.IProvider;

import java.lang.reflect.Type;

/**
 * Turns routed string parameters into objects and back.
 */
public interface SerializationService extends IProvider {
    <T> T json2Object(String input, Class<T> clazz);

    /**
     * Inverse of json2Object: turns an object back into its string form.
     */
    String object2Json(Object instance);

    <T> T parseObject(String input, Type clazz);
}
