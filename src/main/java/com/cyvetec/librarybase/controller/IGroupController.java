package com.cyvetec.librarybase.controller;

/**
 * 管理Controller的Controller
 *
 */

public interface IGroupController extends IController {
}
