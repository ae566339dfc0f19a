/*
 * Holds the jump-out settings from JSON: agree days, refuse days and a type. It is parceled in
 * order and printed as Gson JSON. Static helpers build storage keys prefixed with this class's
 * name, and encode or decode a small JSON payload pairing an int code with the current time in
 * milliseconds. `parsePayload` reads back exactly what `buildPayload` writes.
 */
package com.cyvetec.library.ad.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public final class JumpOutControl implements Parcelable {

    @SerializedName("agree_days")
    public int agreeDays;

    @SerializedName("refuse_days")
    public int refuseDays;

    @SerializedName("type")
    public int type;

    /**
     * There is no parcel constructor; the Creator fills a default instance in the same order
     * `writeToParcel` uses.
     */
    public static final Creator<JumpOutControl> CREATOR = new Creator<JumpOutControl>() {
        @Override
        public JumpOutControl createFromParcel(Parcel source) {
            JumpOutControl jumpOutControl = new JumpOutControl();
            jumpOutControl.agreeDays = source.readInt();
            jumpOutControl.refuseDays = source.readInt();
            jumpOutControl.type = source.readInt();
            return jumpOutControl;
        }

        @Override
        public JumpOutControl[] newArray(int size) {
            return new JumpOutControl[size];
        }
    };

    @Override
    public String toString() {
        Gson gson = new Gson();
        // Creates a new Gson on each call. Static fields such as `CREATOR` are not part of the
        // output.
        return gson.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.agreeDays);
        dest.writeInt(this.refuseDays);
        dest.writeInt(this.type);
    }

    public static String prefixedKey(String s) {
        // No separator is added, so the key is the fully qualified class name followed directly by
        // `s`.
        return JumpOutControl.class.getName() + s;
    }

    /**
     * The result has the form {"first":code,"second":millis}. A `JSONException` is only printed,
     * so the returned string is still produced.
     */
    public static String buildPayload(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("first", code);
            json.put("second", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static Pair<Integer, Long> parsePayload(String payload) {
        // (-1, 0) is the fallback for an empty payload and for any parse failure.
        Pair<Integer, Long> result = Pair.create(-1, 0L);
        if (TextUtils.isEmpty(payload)) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(payload);
            // Both keys must be readable; if either is missing or of the wrong type, the exception
            // leaves the (-1, 0) fallback in place.
            result = Pair.create(json.getInt("first"), json.getLong("second"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
