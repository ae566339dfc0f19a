package com.cyvetec.library.businessbase.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

public abstract class LaunchParam {
    /**
     * 从Intent中取出封装的LaunchParam派生类参数
     *
     * @param intent Activity的getIntent
     * @param <T>    派生类
     * @return 构造参数派生类对象
     */
    public static <T extends LaunchParam & Parcelable> T getParam(Intent intent){
        // Returns null for a null intent; otherwise reads the extra stored under the fixed key.
        if(intent==null)return null;
        return intent.getParcelableExtra("_intent_extra_param_");
    }

    /**
     * Opens the page these parameters describe; subclasses that lead to a page override it.
     */
    public void launch(Context context) {
        onLaunch(context);
    }

    /**
     * The opening step of [launch] for subclasses that keep the default launch.
     */
    public void onLaunch(Context context) {
    }
}
