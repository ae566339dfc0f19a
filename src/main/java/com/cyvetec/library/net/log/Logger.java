package com.cyvetec.library.net.log;

/**
 * 定义日志打印接口
 */
public interface Logger {
    /**
     * 打印日志
     *
     * @param message 日志信息
     */
    void log(String message);
}
