package com.cyvetec.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyvetec.library.base.Global;

/**
 * The build number of the installed app: its version code.
 */
public final class BuildVersionGenerate {
    private BuildVersionGenerate() {
    }

    @SuppressWarnings("deprecation")
    public static int getBuildVersion() {
        Context context = Global.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
