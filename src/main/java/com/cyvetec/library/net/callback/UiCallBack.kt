package com.cyvetec.library.net.callback

/**
 * Callback whose results are delivered on the UI thread.
 */
interface UiCallBack<T> : NetBaseCallback<T>
