package com.cyvetec.librarybase.controller;

/**
 * 遍历 {@link BaseGroupController} 持有的子控制器
 */
public interface ControllerIterator {
    void onIterate(BaseController controller);
}
