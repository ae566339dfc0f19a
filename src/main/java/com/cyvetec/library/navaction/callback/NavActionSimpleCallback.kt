/*
 * A no-op NavActionCallback: every hook is empty and shouldIntercept returns false, so subclasses
 * override only the hooks they need.
 */
package com.cyvetec.library.navaction.callback

/**
 * KKNavActions的执行回调
 *
 */
open class NavActionSimpleCallback : NavActionCallback {
    /**
     * 执行结果返回
     *
     * @param resultCode  具体的结果码
     * @param data        路由函数返回的数据
     *
     */
    override fun <T> onResult(resultCode: Int, data: T?) {
    }

    /**
     * navigate开始前执行的方法
     */
    override fun onStart(resultCode: Int) {

    }
    /**
     * 是否拦截navigate方法的执行
     */
    override fun shouldIntercept(resultCode: Int): Boolean {
        // With this default, nothing is intercepted; a subclass returns true to intercept.
        return false
    }

    /**
     * navigate一个页面完成
     */
    override fun onComplete(resultCode: Int) {

    }
}
