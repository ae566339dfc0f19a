package com.cyvetec.comic.infinitecomic.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking texts handed along with a comic switch: a value per tracking model class, plus extra
 * values under plain keys.
 */
public class TrackString {
    public static final String KEY_COMIC_ID = "key_comic_id";
    public static final String KEY_TOPIC_ID = "key_topic_id";
    public static final String KEY_TRACK_ID = "key_track_id";

    /**
     * A later put under the same key replaces the value; a get with no put returns null.
     */
    private final Map<String, String> values = new HashMap<>();

    public static TrackString create() {
        return new TrackString();
    }

    /**
     * Keyed by the class's full name, so it clashes with a plain key only if they are equal.
     */
    public TrackString put(Class<?> model, String value) {
        values.put(model.getName(), value);
        return this;
    }

    public TrackString put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String getModel(Class<?> model) {
        return values.get(model.getName());
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
