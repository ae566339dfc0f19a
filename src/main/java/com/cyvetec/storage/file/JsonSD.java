package com.cyvetec.storage.file;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.FileUtils;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.callback.OnResultCallback;

import java.io.File;

/**
 * Server responses kept on disk as JSON, one file per {@link CATEGORY}, to show before the
 * network answers. Reads and writes run off the main thread.
 */
public class JsonSD {

    /**
     * Each constant names one file on disk (see pathOf), so renaming a constant leaves its saved
     * file unread.
     */
    public enum CATEGORY {
        FAV_TOPIC,
        FIND2_TAB_LIST,
        ENJOY_TAB_LIST,
        FIND_TAB_CATEGORY,
        FIND_TAB_CATEGORY_MAN,
        FIND_TAB_CATEGORY_FEMALE
    }

    /**
     * Files sit in a json folder under the internal files dir, named by the lower-cased constant;
     * for example, FAV_TOPIC gives json/fav_topic.json.
     */
    private static String pathOf(CATEGORY category) {
        File dir = new File(Global.getContext().getFilesDir(), "json");
        return new File(dir, category.name().toLowerCase() + ".json").getPath();
    }

    public static void save(final CATEGORY category, final Object data) {
        // Null is never written, so an earlier saved value stays in place.
        if (data == null) {
            return;
        }
        // Serialised on the caller's thread, so changes made to data after save returns don't
        // reach the file.
        final String json = GsonUtil.toJson(data);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.writeFile(pathOf(category), json);
            }
        });
    }

    /**
     * Gives the saved value on the main thread, or null when none was saved or it can't be read.
     */
    public static <T> void readAsync(final CATEGORY category, final Class<T> clazz, final OnResultCallback<T> callback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String json = FileUtils.readFile(pathOf(category));
                // When readFile gives null, no parse is tried and the callback gets null.
                final T result = json == null ? null : GsonUtil.fromJson(json, clazz);
                ThreadPoolUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the read still runs and its result is
                        // dropped.
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }
}
