/*
 * Holds three string key constants and no logic.
 */
package com.cyvetec.track.constant;

public class ContentInfoKey {
    public static final String COM_INFO = "comInfo";
    public static final String BUS_INFO = "busInfo";
    public static final String TRANSMIT_INFO = "transmitInfo";
}
