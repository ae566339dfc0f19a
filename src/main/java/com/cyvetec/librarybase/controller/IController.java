package com.cyvetec.librarybase.controller;

/**
 * 控制器标记接口，Access 对象通过它回到所属控制器
 */
public interface IController {
}
