package com.cyvetec.android.arouter.exception;

/**
 * Arouter 初始化异常类
 */

public class InitException extends RuntimeException {

}
