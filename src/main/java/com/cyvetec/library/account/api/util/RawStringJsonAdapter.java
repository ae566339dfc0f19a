/*
 * Keeps a JSON value as its raw text: reading turns the next value (object, array or primitive)
 * into a compact JSON string, and writing emits a non-empty string verbatim as JSON.
 */
package com.cyvetec.library.account.api.util;

import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class RawStringJsonAdapter  extends TypeAdapter{

    @Override
    public Object read(JsonReader in) throws IOException {
        return readRawString(in);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // The value is cast to String, so any other type throws ClassCastException here.
        writeRawString(out, (String)value);
    }

    public void writeRawString(JsonWriter out, String value) throws IOException {
        if (TextUtils.isEmpty(value)) {
            out.nullValue();
            return;
        }
        out.jsonValue(value);
    }

    public String readRawString(JsonReader in) throws IOException {
        // JSON null is read as "", and writeRawString turns "" back into null, so a null value
        // round-trips.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        JsonParser parser = new JsonParser();
        return parser.parse(in).toString();
    }
}
