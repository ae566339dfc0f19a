/*
 * Static wrappers around an IOaid service looked up once by the name "oaid"; if the lookup gives
 * null, the getters return an empty string or false and the request methods do nothing.
 */
package com.cyvetec.app;

import com.cyvetec.library.base.KKServiceLoader;
import com.cyvetec.library.common.oaid.IOaid;
import com.cyvetec.library.common.oaid.OaidCallback;

public class DeviceIdHelper {
    private static IOaid oaidService = KKServiceLoader.INSTANCE.getServiceByClass(IOaid.class, "oaid");

    public static String getOaid() {
        // Returns the service's getAaid value.
        return oaidService != null ? oaidService.getAaid() : "";
    }

    public static String getDeviceId() {
        // Returns the service's getOaid value.
        return oaidService != null ? oaidService.getOaid() : "";
    }

    public static boolean isOaidSupported() {
        return oaidService != null && oaidService.isSupported();
    }

    public static void requestOaid(OaidCallback callback) {
        if (oaidService != null) {
            oaidService.requestOaid(callback);
        }
    }

    public static void refreshOaid() {
        if (oaidService != null) {
            // Calls startOaid on the service.
            oaidService.startOaid();
        }
    }
}
