/*
 * Carries the options for opening the bookshelf screen and hands them to the IBookShelfImplService
 * that ARouter finds. Callers chain the setters from create(), then call launch(context). launch
 * does nothing when Utility reports the context invalid. The class is Parcelable, so the same
 * options can be written to a Parcel and rebuilt from it. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.cyvetec.user.bookshelf.launch;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.businessbase.launch.LaunchParam;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.user.bookshelf.api.IBookShelfImplService;

public class LaunchBookShelf extends LaunchParam implements Parcelable {
    private boolean autoOpen;
    private int tabIndex;
    private int position;
    /**
     * Read by getSource(); within this class only the Parcel constructor assigns it.
     */
    private String source;

    public static LaunchBookShelf create() {
        return new LaunchBookShelf();
    }

    public LaunchBookShelf() {
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public LaunchBookShelf setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
        return this;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public LaunchBookShelf setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public LaunchBookShelf setPosition(int position) {
        this.position = position;
        return this;
    }

    public String getSource() {
        return source;
    }

    public void launch(Context context) {
        if (Utility.isContextInvalid(context)) {
            return;
        }
        // The service is looked up by its interface type and is given this object itself, so it
        // sees all four fields as they are at call time.
        ARouter.getInstance().navigation(IBookShelfImplService.class).launch(context, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte, 1 for true and 0 for false, followed by tabIndex,
        // position and source in that order.
        dest.writeByte(this.autoOpen ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tabIndex);
        dest.writeInt(this.position);
        dest.writeString(this.source);
    }

    protected LaunchBookShelf(Parcel in) {
        // Any nonzero byte reads back as true. Fields are read in exactly the order writeToParcel
        // wrote them; a different order would put values in the wrong fields.
        this.autoOpen = in.readByte() != 0;
        this.tabIndex = in.readInt();
        this.position = in.readInt();
        this.source = in.readString();
    }

    public static final Creator<LaunchBookShelf> CREATOR = new Creator<LaunchBookShelf>() {
        @Override
        public LaunchBookShelf createFromParcel(Parcel source) {
            return new LaunchBookShelf(source);
        }

        @Override
        public LaunchBookShelf[] newArray(int size) {
            return new LaunchBookShelf[size];
        }
    };
}
