package com.cyvetec.main

import android.view.MotionEvent

/**
 * <p>
 * Fragment touch listener, called by MainActivity for every dispatched touch event
 */

interface FragmentTouchListener {

    /**
     * The return value is ignored by MainActivity, so a listener cannot consume or block the
     * event.
     */
    fun onFragmentTouch(event: MotionEvent?): Boolean
}
