/*
 * Holds one user label, made of a numeric id, a string id and a name, parsed from JSON and passed
 * through a Parcel, as in the label list that User writes with writeTypedList. writeToParcel and
 * the Parcel constructor handle the three fields in the same order.
 */
package com.cyvetec.library.account.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

public class UserLabelModel extends BaseModel implements Parcelable {
    @SerializedName("id")
    private Long id;
    @SerializedName("idStr")
    private String idStr;
    @SerializedName("name")
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the boxed Long, so a null id survives the round trip, which writeLong
        // could not carry.
        dest.writeValue(this.id);
        dest.writeString(this.idStr);
        dest.writeString(this.name);
    }

    public UserLabelModel() {
    }

    protected UserLabelModel(Parcel in) {
        // readValue returns the tagged value or null, matching writeValue above, so the cast
        // yields null when no id was set.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.idStr = in.readString();
        this.name = in.readString();
    }

    public static final Creator<UserLabelModel> CREATOR = new Creator<UserLabelModel>() {
        @Override
        public UserLabelModel createFromParcel(Parcel source) {
            return new UserLabelModel(source);
        }

        @Override
        public UserLabelModel[] newArray(int size) {
            return new UserLabelModel[size];
        }
    };
}
