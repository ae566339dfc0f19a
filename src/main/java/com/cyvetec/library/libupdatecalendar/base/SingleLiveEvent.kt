/*
 * LiveData variant that passes each setValue on at most once, using a shared pending flag.
 * setValue raises the flag, and the first wrapped observer to run clears it. With several
 * observers, only the first to run receives each value. Re-delivery of the same value, such as
 * when a lifecycle restarts, is skipped because the flag is already cleared.
 */
package com.cyvetec.library.libupdatecalendar.base

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>(){
    private val pending = AtomicBoolean(false)

    // Only delivers a value that was set since the last delivery.
    @MainThread
    public override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer {
            // compareAndSet both checks and clears the flag in one step, so only one wrapper can
            // consume each value.
            if (pending.compareAndSet(true,false)){
                observer.onChanged(it)
            }
        })
    }

    public override fun setValue(t: T?) {
        // The flag is raised before super.setValue because that call is what sends the value to
        // active observers, which check the flag.
        pending.set(true)
        super.setValue(t)
    }
}
