/*
 * Response model whose only field is an encoded string under "data_secret". getHybridResource
 * decodes it into a HybridResource through SyncResourceUtils on every call and keeps no cached
 * result.
 */
package com.cyvetec.library.webview.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.utils.SyncResourceUtils;
import com.cyvetec.library.net.model.BaseModel;

public class HybridResourceResponse extends BaseModel {

    @SerializedName("data_secret")
    private String dataSecret;

    public HybridResourceResponse() {
    }

    public String getDataSecret() {
        return dataSecret;
    }

    public void setDataSecret(String dataSecret) {
        this.dataSecret = dataSecret;
    }


    public HybridResource getHybridResource() {
        return SyncResourceUtils.decodeSecretData(dataSecret, HybridResource.class);

    }
}
