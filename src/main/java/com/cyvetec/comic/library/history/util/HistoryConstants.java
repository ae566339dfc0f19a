package com.cyvetec.comic.library.history.util;

public class HistoryConstants {

    /**
     * Shared codes 0 to 3; their meaning is set by the code that uses them.
     */
    public static int CODE_NONE = 0;
    public static int CODE_ONE = 1;
    public static int CODE_TWO = 2;
    public static int CODE_THREE = 3;

    public static String IS_FREE_KEY = "is_free"; // 免费

    /**
     * The history page has one tab, the comic history list.
     */
    public static int DEFAULT_TAB = CODE_NONE;
    public static int TYPE_HISTORY = CODE_NONE;

    /**
     * Kind of history the bottom bar counts: comics.
     */
    public static int HISTORY_TYPE_TOPIC = CODE_ONE;

    /**
     * Bottom bar mode that deletes history.
     */
    public static int CLEAR = CODE_ONE;
}
