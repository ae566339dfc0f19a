/*
 * Forwards both Fresco's memory-trim callback and direct calls to a shared trimmable registry
 * after waiting for initialization. The callback and initTrim always use the foreground low-memory
 * trim type, whatever type Fresco passes, while trimByType passes the caller's own type.
 */
package com.cyvetec.fresco;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.cyvetec.fresco.config.FrescoMemoryTrimmableRegistry;

public class FrescoMemoryTrimHelper implements MemoryTrimmable {

    @Override
    public void trim(MemoryTrimType trimType) {
        initTrim();
    }

    public static void initTrim(){
        FrescoImageHelper.waitInit();
        FrescoMemoryTrimmableRegistry.getInstance().trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
    }
    public static void trimByType(MemoryTrimType type){
        FrescoImageHelper.waitInit();
        FrescoMemoryTrimmableRegistry.getInstance().trim(type);
    }
}
