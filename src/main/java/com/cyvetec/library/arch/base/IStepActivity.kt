package com.cyvetec.library.arch.base

import android.os.Bundle

/**
 * Implemented by activities that move through named steps.
 */
interface IStepActivity {
    /**
     * 执行下一步
     *
     * @param step 步骤
     * @param bundle bundle
     *
     */
    fun onStepChanged(step: String, bundle: Bundle?)
}
