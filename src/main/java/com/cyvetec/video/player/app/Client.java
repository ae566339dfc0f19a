/*
 * Holds device facts read from Build when the class loads, plus a device id obtained through
 * LazyObject on demand. getEncodedDeviceId asks encodedDeviceId for its value, which in turn asks
 * deviceId, so neither SystemUtils nor Coder is called until the encoded id is requested.
 */
package com.cyvetec.video.player.app;

import android.os.Build;
import android.text.TextUtils;

import com.cyvetec.library.base.utils.LazyObject;
import com.cyvetec.library.base.utils.SystemUtils;
import com.cyvetec.library.businessbase.util.Coder;

public class Client {

    public static String model = Build.MODEL;
    public static String manufacturer = Build.MANUFACTURER;
    public static String releaseVersion = Build.VERSION.RELEASE;
    private static LazyObject<String> deviceId = new LazyObject<String>() {
        @Override
        protected String onInit() {
            return loadDeviceId();
        }

        protected String loadDeviceId() {
            String id = SystemUtils.getDeviceId();
            // TextUtils.isEmpty covers both null and "", and either case falls back to "0", so
            // Coder is never handed a null or empty id.
            return TextUtils.isEmpty(id) ? "0" : id;
        }
    };

    private static LazyObject<String> encodedDeviceId = new LazyObject<String>() {
        @Override
        protected String onInit() {
            return encodeDeviceId();
        }

        protected String encodeDeviceId() {
            return Coder.encode(deviceId.get());
        }
    };

    public static String getEncodedDeviceId() {
        return encodedDeviceId.get();
    }
}
