package com.cyvetec.library.base.manager

/**
 * 可由各业务自定义的Toast
 */
interface IToastAdapter {

    /**
     * 在工程内弹出一个普通的文本消息Toast
     *
     * @param msg      Toast的消息内容
     * @param duration Toast的显示持续时间, Toast.LENGTH_SHORT；Toast.LENGTH_LONG
     */
    fun show( msg: String, duration: Int)
}
