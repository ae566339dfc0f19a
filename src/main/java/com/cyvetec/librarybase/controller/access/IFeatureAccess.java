package com.cyvetec.librarybase.controller.access;

/**
 * 功能访问接口的标记，各功能在子接口中声明自己的能力
 */
public interface IFeatureAccess extends IAccess {
}
