package com.cyvetec.library.base

import android.app.Application
import android.content.Context
import com.cyvetec.library.base.manager.ActivityRecordMgr

/**
 * Base of the app's Application: keeps the instance for static access and records activities.
 */
open class BaseApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Set in attachBaseContext, before content providers and onCreate run, so static access
        // works as early as possible.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        ActivityRecordMgr.getInstance().init(this)
    }

    companion object {
        /**
         * Reading it before attachBaseContext throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: BaseApplication

        fun getInstance(): BaseApplication = instance

        @JvmStatic
        fun getAppContext(): Context = instance

        fun getApplication(): Application = instance
    }
}
