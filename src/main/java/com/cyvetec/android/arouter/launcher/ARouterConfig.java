package com.cyvetec.android.arouter.launcher;

import android.app.Application;

/**
 * What ARouter.init needs: the application whose route tables are loaded.
 */
public class ARouterConfig {
    /**
     * Must not be null: init reads its application info right away.
     */
    private final Application application;

    public ARouterConfig(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
