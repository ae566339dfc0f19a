package com.cyvetec.librarybase.controller.access;

/**
 * 控制器之间访问能力的标记接口
 */
public interface IAccess {
}
