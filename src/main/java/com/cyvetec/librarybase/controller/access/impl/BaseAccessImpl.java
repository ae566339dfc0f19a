package com.cyvetec.librarybase.controller.access.impl;

import com.cyvetec.librarybase.controller.IController;
import com.cyvetec.librarybase.controller.access.IViewAccess;

/**
 * Access 实现的基类：持有所属控制器，由 {@link com.cyvetec.librarybase.controller.access.AccessFactory}
 * 通过 (控制器) 构造函数创建
 */
public abstract class BaseAccessImpl<T extends IController> implements IViewAccess {

    /**
     * The owning controller, fixed at construction, through which subclasses reach it.
     */
    protected final T access;

    public BaseAccessImpl(T access) {
        this.access = access;
    }
}
