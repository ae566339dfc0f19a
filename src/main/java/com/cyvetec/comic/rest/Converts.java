/*
 * Turns the selected filters into one JSON object string that maps each filter's extraText to its
 * count, renaming "paying_rule_status" in any letter case to "pay_status".
 */
package com.cyvetec.comic.rest;

import com.cyvetec.comic.ui.view.FilterContainerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Converts {
    public static String toFilterJson(List<FilterContainerView.Filter> filters) {
        // A null list returns null rather than "{}". A later filter with the same key overwrites
        // an earlier one, and a put that throws JSONException is printed and skipped.
        if (filters != null) {
            JSONObject filterJson = new JSONObject();
            for (FilterContainerView.Filter filter : filters) {
                try {
                    if ("paying_rule_status".equalsIgnoreCase(filter.extraText)) {
                        filterJson.put("pay_status", filter.count);
                    } else {
                        filterJson.put(filter.extraText, filter.count);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return filterJson.toString();
        }

        return null;
    }
}
