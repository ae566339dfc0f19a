/*
 * Keeps a single cookie string stored through CookieSharePrefUtil. parseCookies turns it into an
 * ordered map of entries, and toCookieString joins a map back into a string. The writers
 * (updateUidCookie, and setCookies through mergeCookies) read the stored string, change the parsed
 * map and save the whole string again. The readers parse the stored string again on each call.
 * When a merge takes in a new session value, it also asks the IYouZanService found through ARouter
 * to call openYouZanStore.
 */
package com.cyvetec.library.businessbase;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.common.youzan.IYouZanService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CookieMgr {
    private static final String TAG = CookieMgr.class.getSimpleName();
    /**
     * getCookieList copies out only these names, in this order.
     */
    private static final String[] IDENTITY_COOKIE_NAMES = {"uid", "session"};
    /**
     * When mergeCookies sees a changed value under one of these names, it overwrites the stored
     * value only if the incoming cookie carries session and the caller allowed it.
     */
    public static final String[] COOKIE_ATTRIBUTE_NAMES = {"session", "Domain", "Expires", "Path"};

    private CookieMgr() {
    }

    /**
     * The holder class is loaded on the first call to getInstance, so INSTANCE is created lazily
     * and only once.
     */
    private static class SingletonInstance {
        private static final CookieMgr INSTANCE = new CookieMgr();
    }

    public static CookieMgr getInstance() {
        return SingletonInstance.INSTANCE;
    }


    /**
     * The context is not used; the result is the same stored string that getCookieString returns.
     */
    public String readCookie(Context globalContext) {
        return CookieSharePrefUtil.INSTANCE.getCookie();
    }


    /**
     * 本方法不会处理session
     *
     */
    public void updateUidCookie(Context context, String uid) {
        // An empty uid leaves the stored cookie untouched.
        if (TextUtils.isEmpty(uid)) return;
        Map<String, CookieNameValue> oldCookieMap = parseCookies(readCookie(context));
        LinkedHashMap<String, CookieNameValue> newCookieMap = new LinkedHashMap<>();
        boolean isCookieUpdate = false;
        // A new uid goes first in the rebuilt map, so it leads the saved string; for example,
        // stored "a=1" with uid 42 becomes "uid=42;a=1".
        if (!oldCookieMap.containsKey("uid")) {
            newCookieMap.put("uid", new CookieNameValue("uid", uid));
            newCookieMap.putAll(oldCookieMap);
            isCookieUpdate = true;
        } else if (!TextUtils.equals(oldCookieMap.get("uid").value, uid)) {
            oldCookieMap.put("uid", new CookieNameValue("uid", uid));
            newCookieMap.putAll(oldCookieMap);
            isCookieUpdate = true;
        }
        if (isCookieUpdate) {
            String newCookie = toCookieString(newCookieMap);
            LogUtil.logWarn(TAG, "updateCookie case uid change,cookie=[" + newCookie + "]");
            CookieSharePrefUtil.INSTANCE.saveCookie(newCookie);
        }
    }

    /**
     * Each string is merged in list order. Each merge reads the stored cookie again, so it sees
     * what earlier merges saved. The return values are ignored.
     */
    public void setCookies(Context context, List<String> cookies, boolean includeSession) {
        for (int i = 0; i < cookies.size(); i++) {
            mergeCookies(context, cookies.get(i), includeSession);
        }
    }

    /**
     * Returns null when the parsed stored cookie is empty. Otherwise it returns a list, possibly
     * empty, holding uid and then session, each only when its value is non-empty.
     */
    public List<CookieNameValue> getCookieList() {
        String cookies = getCookieString();
        Map<String, CookieNameValue> cookieMap = parseCookies(cookies);
        if (Utility.isEmpty(cookieMap)) return null;
        List<CookieNameValue> cookieList = new ArrayList<>();
        for (String key : IDENTITY_COOKIE_NAMES) {
            if (cookieMap.containsKey(key) && !TextUtils.isEmpty(cookieMap.get(key).value))
                cookieList.add(new CookieNameValue(key, cookieMap.get(key).value));
        }
        return cookieList;
    }

    /**
     * Builds a cookie string from the stored cookie without saving it back.
     */
    public String buildCookieWithDomain(String domain) {
        LinkedHashMap<String, CookieNameValue> cookieMap = parseCookies(CookieSharePrefUtil.INSTANCE.getCookie());
        if (!TextUtils.isEmpty(domain)) {
            // A host with more than two labels is cut to its last two with a leading dot, so
            // "a.b.c" becomes ".b.c". A two-label host is kept unchanged.
            String[] arr = domain.split("\\.");
            if (arr.length > 2)
                domain = "." + arr[arr.length - 2] + "." + arr[arr.length - 1];
        }
        // put replaces an existing Domain or Path in place, or else adds it at the end.
        cookieMap.put("Domain", new CookieNameValue("Domain", domain));
        cookieMap.put("Path", new CookieNameValue("Path", "/"));
        return toCookieString(cookieMap);
    }


    /**
     * 返回是否刷新了session
     */
    public boolean mergeCookies(Context globalContext, String newCookie, boolean hasSession) {
        // An empty new cookie returns false and saves nothing.
        if (TextUtils.isEmpty(newCookie)) return false;
        final LinkedHashMap<String, CookieNameValue> newCookieMap = parseCookies(newCookie);
        LinkedHashMap<String, CookieNameValue> oldCookieMap = parseCookies(readCookie(globalContext));
        // Names not stored yet go into mergeResult before the updated old map is appended, so they
        // lead the saved string.
        LinkedHashMap<String, CookieNameValue> mergeResult = new LinkedHashMap<>();

        boolean isRefreshSession = false;
        boolean isHasSession = false;

        // isHasSession is true only when the new cookie has session and the caller passes
        // hasSession; it gates overwrites of the attribute names.
        if (newCookieMap.containsKey("session") && hasSession) {
            isHasSession = true;
        }
        for (Map.Entry<String, CookieNameValue> entry : newCookieMap.entrySet()) {
            // The uid, Domain and Path names are always skipped, and session is skipped when
            // hasSession is false. The comparisons ignore case; only the session comparison is
            // made on the untrimmed key.
            if ("uid".equalsIgnoreCase(entry.getKey().trim()) || "Domain".equalsIgnoreCase(entry.getKey().trim()) || "Path".equalsIgnoreCase(entry.getKey().trim()) || ("session".equalsIgnoreCase(entry.getKey()) && !hasSession)) {
                continue;//Domain不由服务端控制
            }

            // A name not stored yet is kept if it is a flag entry or has a real value, so a
            // placeholder value for an unknown name is dropped.
            if (!oldCookieMap.containsKey(entry.getKey())) {
                if (entry.getValue().single || !isPlaceholderValue(entry.getValue().value)) {
                    mergeResult.put(entry.getKey(), entry.getValue());
                    if ("session".equalsIgnoreCase(entry.getKey())) {
                        isRefreshSession = true;
                    }
                }
            } else {
                // A flag entry whose name is already stored leaves the stored entry as it is.
                if (entry.getValue().single) {
                    continue;
                }

                // A placeholder value for a stored name deletes that name from the stored cookie.
                if (isPlaceholderValue(entry.getValue().value)) {
                    //kk_s_t为空值时不进行清空
                    if (!(entry.getKey().equals("kk_s_t") && entry.getValue().value.equals("")))
                        oldCookieMap.remove(entry.getKey());
                } else if (!TextUtils.equals(oldCookieMap.get(entry.getKey()).value, entry.getValue().value)) {
                    // An ordinary name with a changed value is overwritten in place. An attribute
                    // name is overwritten only under isHasSession, which also flags a refresh. For
                    // example, stored "session=a" with incoming "session=b" and hasSession true
                    // gives "session=b" and a return of true.
                    if (!containsKeyIgnoreCase(entry.getKey(), COOKIE_ATTRIBUTE_NAMES)) {
                        //kk_s_t为空值时不进行清空
                        if (!(entry.getKey().equals("kk_s_t") && entry.getValue().value.equals("")))
                            oldCookieMap.put(entry.getKey(), entry.getValue());
                    } else if (isHasSession) {
                        if (!(entry.getKey().equals("kk_s_t") && entry.getValue().value.equals(""))) {
                            oldCookieMap.put(entry.getKey(), entry.getValue());
                        }
                        isRefreshSession = true;
                    }
                }
            }

        }
        // The new names are never keys of oldCookieMap, so this putAll only appends and overwrites
        // nothing.
        mergeResult.putAll(oldCookieMap);
        String newCookieString = toCookieString(mergeResult);
        LogUtil.logWarn(TAG, "isRefreshSession=" + isRefreshSession + ",update cookie=[" + newCookieString + "]");
        // The merged string is saved on every non-empty call, even when nothing changed.
        CookieSharePrefUtil.INSTANCE.saveCookie(newCookieString);

        //刷新Session
        if (isRefreshSession) {
            IYouZanService service = ARouter.getInstance().navigation(IYouZanService.class);
            // If no IYouZanService is returned, the refresh step is skipped, but true is still
            // returned.
            if (service != null) {
                service.openYouZanStore();
            }
        }
        return isRefreshSession;
    }

    /**
     * Treats null, blank, a pair of double quotes or a pair of single quotes as an empty value.
     */
    private boolean isPlaceholderValue(String value) {
        if (value == null || value.trim().length() == 0) return true;
        if (value.equalsIgnoreCase("\"\"")) return true;
        return value.equalsIgnoreCase("''");

    }

    /**
     * Both sides are trimmed and compared ignoring case.
     */
    private boolean containsKeyIgnoreCase(String key, String[] arrays) {
        for (String s : arrays) {
            if (s.trim().equalsIgnoreCase(key.trim()))
                return true;
        }
        return false;
    }

    public String getCookieString() {
        return CookieSharePrefUtil.INSTANCE.getCookie();
    }

    /**
     * Reads kk_s_t from the stored cookie and parses it with Utility.parseLong; returns -1 when
     * the entry or its value is missing.
     */
    public long getSessionTimestamp() {
        Map<String, CookieNameValue> cookieMap = parseCookies(getCookieString());
        CookieNameValue nameValue = cookieMap.get("kk_s_t");
        if (nameValue != null && nameValue.value != null) {
            return Utility.parseLong(nameValue.value);
        }
        return -1L;
    }

    /**
     * Writes "name=value;" for each entry, or "name;" for a flag entry, trimming names but not
     * values, and then drops the final ";". A null map gives null, and an empty map gives "". For
     * example, uid=42 followed by the flag HttpOnly gives "uid=42;HttpOnly".
     */
    public static String toCookieString(Map<String, CookieNameValue> cookieMap) {
        if (cookieMap == null) return null;
        Set<Map.Entry<String, CookieNameValue>> s = cookieMap.entrySet();
        Iterator<Map.Entry<String, CookieNameValue>> ir = s.iterator();
        StringBuilder sb = new StringBuilder();
        while (ir.hasNext()) {
            Map.Entry<String, CookieNameValue> entry = ir.next();
            if (entry.getValue().single) {
                sb.append(entry.getKey().trim());
                sb.append(";");
            } else {
                sb.append(entry.getKey().trim()).append("=").append(entry.getValue().value).append(";");
            }
        }
        String result = sb.toString();
        if (result.length() > 1) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static LinkedHashMap<String, CookieNameValue> parseCookies(String cookie) {
        LinkedHashMap<String, CookieNameValue> cookieMap = new LinkedHashMap<>();
        if (TextUtils.isEmpty(cookie)) return cookieMap;
        // Pairs are split only on ";" and never trimmed, so "a=1; b=2" yields the key " b"; this
        // is why the other methods trim names.
        String[] pairs = cookie.split(";");
        for (String pair : pairs) {
            int index = pair.indexOf("=");
            // A pair with no "=" or a leading "=" becomes a flag entry keyed by the whole raw
            // pair, untrimmed; "=" as the last character gives an empty value.
            if (index <= 0) {
                cookieMap.put(pair, new CookieNameValue(pair, "", true));
                continue;
            }
            // The split is at the first "=", so a value may itself contain "=". A later pair with
            // a non-empty value replaces an earlier pair of the same name.
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            // A bare "name=" stored by older versions must not hide a real value of that name.
            if (value.isEmpty() && cookieMap.containsKey(key)) continue;
            cookieMap.put(key, new CookieNameValue(key, value));
        }
        return cookieMap;
    }

    /**
     * One parsed cookie entry. name repeats the map key, and a single entry is written without "="
     * or a value.
     */
    public static class CookieNameValue {
        public String name;
        public String value;
        public boolean single;//不需要等号的特殊cookie名称，如HttpOnly;Secure

        /**
         * This constructor leaves single false, so the entry is written as name=value.
         */
        public CookieNameValue(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public CookieNameValue(String name, String value, boolean single) {
            this.name = name;
            this.value = value;
            this.single = single;
        }

        @Override
        public String toString() {
            return "CookieNameValue{" +
                    "name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    ", single= " + single +
                    '}';
        }
    }
}
