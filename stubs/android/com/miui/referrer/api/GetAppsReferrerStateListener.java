/*
 * Stand-in for the Xiaomi GetApps install-referrer library (com.miui.referrer), which no registry serves: the
 * AppsFlyer SDK that KKMHApp starts names this listener type. Only the type is here; with no referrer client
 * present, the SDK skips that store's referrer.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
