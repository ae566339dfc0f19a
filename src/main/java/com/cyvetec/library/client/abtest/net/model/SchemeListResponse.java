/*
 * Gson response model that holds Scheme entries from "scheme_list" and plain strings from
 * "stopped_scheme_list". toString prints it through BaseModel's toJSON.
 */
package com.cyvetec.library.client.abtest.net.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

public class SchemeListResponse extends BaseModel {

    @SerializedName("scheme_list")
    private List<Scheme> schemeList;

    @SerializedName("stopped_scheme_list")
    private List<String> stopSchemeList;

    public List<Scheme> getSchemeList() {
        return schemeList;
    }

    /**
     * Logging this object gives its JSON form rather than the default identity string.
     */
    @Override
    public String toString() {
        return toJSON();
    }
}
