/*
 * Plain holder of three public String fields: key, value and type.
 */
package com.cyvetec.annotation.track;

public class TrackItemModel {
    public String key;
    public String value;
    public String type;
}
