/*
 * Fills __NAME__ placeholders in a URL template with values from MacroReplace entries, matching
 * each placeholder to a MacroKey and taking the first non-null entry with that key.
 */
package com.cyvetec.ad.track;

import android.text.TextUtils;

import com.cyvetec.library.base.utils.ErrorReporter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MacroReplaceUtil {

    /**
     * Placeholders are runs of letters, digits 1 to 9 and underscores between double underscores,
     * such as __TS_SECOND__.
     */
    private static Pattern macroPattern = Pattern.compile("__[a-zA-Z1-9_]+__");

    /**
     * Any exception during substitution is reported to ErrorReporter, and the template is returned
     * unchanged.
     */
    public static String replaceMacros(String macroStr, MacroReplace... replaces) {
        try {
            return applyMacros(macroStr, replaces);
        } catch (Exception e) {
            ErrorReporter.getInstance().handle(e);
        }
        return macroStr;
    }

    private static String applyMacros(String macroStr, MacroReplace... replaces) {
        // A null or empty template becomes an empty string.
        if (TextUtils.isEmpty(macroStr)) {
            return "";
        }
        if (replaces == null || replaces.length == 0) {
            return macroStr;
        }
        Matcher matcher = macroPattern.matcher(macroStr);
        StringBuffer stringBuffer = new StringBuffer();
        while (matcher.find()) {
            // Stripping every double underscore turns __TS__ into TS for the MacroKey lookup; an
            // unknown name yields null and leaves macroValue empty.
            MacroKey macroKey = MacroKey.getByString(matcher.group().replaceAll("__", ""));
            List<MacroReplace> replaceList = Arrays.asList(replaces);
            String macroValue = "";
            if (macroKey != null) {
                Iterator<MacroReplace> iterator = replaceList.iterator();
                while (iterator.hasNext()) {
                    MacroReplace macroReplace = iterator.next();
                    if (macroReplace == null) {
                        continue;
                    }
                    if (macroReplace.getKey() == macroKey) {
                        macroValue = macroReplace.resolveValue();
                        break;
                    }
                }
            }
            // A placeholder with no key, no matching entry or an empty value is not appended here,
            // so the next append or appendTail copies it through as text. With only TS=123
            // supplied, t=__TS__&r=__DP_RESULT__ becomes t=123&r=__DP_RESULT__. appendReplacement
            // treats $ and backslash in the value specially.
            if (!TextUtils.isEmpty(macroValue)) {
                matcher.appendReplacement(stringBuffer, macroValue);
            }
        }
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }
}
