/*
 * Gson model for one entry, mapping the JSON key "identity" to identityId and "args" to args as
 * plain strings.
 */
package com.cyvetec.library.client.abtest.net.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

public class Scheme extends BaseModel{

    /**
     * The JSON key comes from the annotation, not the field name, so the field can be renamed but
     * the annotation must match the payload.
     */
    @SerializedName("identity")
    private String identityId;

    @SerializedName("args")
    private String args;

    public String getIdentityId() {
        return identityId;
    }

    public String getArgs() {
        return args;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
