package com.cyvetec.library.navaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.navigation.model.AbstractNavActionModel;

/**
 * A navigation action that can travel in intents and bundles.
 */
public class ParcelableNavActionModel extends AbstractNavActionModel implements Parcelable {

    public ParcelableNavActionModel() {
        super();
    }

    protected ParcelableNavActionModel(Parcel in) {
        // The superclass reads the fields, so the order it writes them in is the order read back
        // here.
        super(in);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild the model from a parcel; without
     * it, unparcelling fails.
     */
    public static final Creator<ParcelableNavActionModel> CREATOR = new Creator<ParcelableNavActionModel>() {
        @Override
        public ParcelableNavActionModel createFromParcel(Parcel in) {
            return new ParcelableNavActionModel(in);
        }

        @Override
        public ParcelableNavActionModel[] newArray(int size) {
            return new ParcelableNavActionModel[size];
        }
    };
}
