package com.cyvetec.library.base.utils;

import android.util.Log;

public class DeviceUtilsNative {

  private static boolean loaded;

  static {
    // The native methods below can be called only after this library loads. Where the library is
    // not present (a JVM run), loaded stays false and callers skip the native calls.
    try {
      System.loadLibrary("kkutils");
      loaded = true;
    } catch (UnsatisfiedLinkError e) {
      Log.w("DeviceUtilsNative", "kkutils not loaded: " + e.getMessage());
    }
  }

  public static boolean isLoaded() {
    return loaded;
  }

  public static native String getUpdate();

  public static native String getBoot();
}
