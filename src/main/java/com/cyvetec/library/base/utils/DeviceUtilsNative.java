package com.cyvetec.library.base.utils;

public class DeviceUtilsNative {

  static {
    // The native methods below can be called only after this library loads.
    System.loadLibrary("kkutils");
  }

  public static native String getUpdate();

  public static native String getBoot();
}
