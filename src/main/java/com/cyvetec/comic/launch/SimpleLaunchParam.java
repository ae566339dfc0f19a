/*
 * Base for launch parameters that start an Activity themselves: launchActivity runs beforeLaunch,
 * starts the given class with this object as an Intent extra, and then runs afterLaunch.
 */
package com.cyvetec.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.cyvetec.library.businessbase.launch.LaunchParam;

public abstract class SimpleLaunchParam extends LaunchParam implements Parcelable{
    abstract void beforeLaunch();
    abstract void afterLaunch(Context context);

    /*package*/ void launchActivity(Context context, Class<?> clazz) {
        beforeLaunch();
        Intent intent = new Intent(context, clazz);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("_intent_extra_param_", this);
        context.startActivity(intent);
        afterLaunch(context);
    }
}
