/*
 * Abstract MVP fragment type with no members beyond BaseMvpFragment's.
 */
package com.cyvetec.library.businessbase.ui

import com.cyvetec.library.businessbase.mvp.BaseMvpFragment
import com.cyvetec.library.businessbase.mvp.BasePresent

abstract class StepFragment<T : BasePresent> : BaseMvpFragment<T>()
