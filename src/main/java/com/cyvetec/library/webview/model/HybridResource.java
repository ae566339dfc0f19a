/*
 * Model of a hybrid resource package (version, package code and update URL), filled from JSON keys
 * by Gson annotations and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must use the same field order: the int version, then the package code, then
 * the update URL.
 */
package com.cyvetec.library.webview.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

public class HybridResource extends BaseModel implements Parcelable {

    /**
     * The platform calls this to rebuild instances from a parcel through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<HybridResource> CREATOR = new Parcelable.Creator<HybridResource>() {
        public HybridResource createFromParcel(Parcel in) {
            return new HybridResource(in);
        }

        public HybridResource[] newArray(int size) {
            return new HybridResource[size];
        }
    };

    @SerializedName("version")
    private int version;

    @SerializedName("package_code")
    private String packageCode;

    @SerializedName("package_update_url")
    private String packageUpdateUrl;

    public HybridResource() {
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getPackageUpdateUrl() {
        return packageUpdateUrl;
    }

    public void setPackageUpdateUrl(String packageUpdateUrl) {
        this.packageUpdateUrl = packageUpdateUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeString(this.packageCode);
        dest.writeString(this.packageUpdateUrl);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing either order would put
     * the wrong bytes in each field, for example reading a string where the int was written.
     */
    protected HybridResource(Parcel in) {
        this.version = in.readInt();
        this.packageCode = in.readString();
        this.packageUpdateUrl = in.readString();
    }


}
