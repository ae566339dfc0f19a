package com.cyvetec.library.arch.base

import android.view.View

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.util.InitArchUtils
import com.cyvetec.library.base.utils.ClassKnifeUtils

/**
 * 用于标识当前Arch的根节点，用于注入等操作
 * Notice:当前类上增加的模块或者方法都需要处理生命周期任务
 */

open class BaseMainController<T> : IArchLifecycle {

    override fun onStartCall() {

    }

    override fun onCreate() {

    }

    override fun onInit(view: View) {
    }

    override fun onResume() {

    }


    override fun onStart() {

    }

    override fun onPause() {

    }

    override fun onNewIntent() {
    }

    override fun onRestart() {
    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    /**
     * After you extend the <code>BaseMainController</code>, you should call the <code>initArch</code> at the
     * end of the initializing method of the subclass (the best method is the body nearest
     * constructor initialization)<br></br>
     *
     *
     * . For Example:<br></br>
     * <br></br>
     *  @Override
     * public void init() {
     * super.init();
     * // -----> other init action
     * initArch();
     * }
     */
    open fun initArch() {
        // Bindings for the root controller are created here only when ClassKnifeUtils is disabled.
        // Subclasses must call this explicitly.
        if (!ClassKnifeUtils.enabled()) {
            InitArchUtils.initArchBindings(javaClass.canonicalName, javaClass, this)
        }
    }
}
