package com.cyvetec.library.navaction.callback

/**
 * KKNavManager路由action执行回调
 **/
interface NavActionCallback {
    /**
     * 执行结果返回
     *
     * @param resultCode  具体的结果码
     * @param data        路由函数返回的数据
     *
     */
    fun <T> onResult(resultCode: Int, data: T?)

    /**
     * navigate开始前执行的方法
     */
    fun onStart(resultCode: Int)
    /**
     * 是否拦截navigate方法的执行
     */
    fun shouldIntercept(resultCode: Int): Boolean

    /**
     * navigate一个页面完成
     */
    fun onComplete(resultCode: Int)
}
