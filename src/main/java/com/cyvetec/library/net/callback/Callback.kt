package com.cyvetec.library.net.callback

/**
 * Callback whose results are delivered on the thread the call completes on.
 */
interface Callback<T> : NetBaseCallback<T>
