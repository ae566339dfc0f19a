package com.cyvetec.library.net.exception

import android.util.AndroidRuntimeException

/**
 * @Desc: 非法线程
 */
class CalledFromWrongThreadException(msg: String) : AndroidRuntimeException(msg)
