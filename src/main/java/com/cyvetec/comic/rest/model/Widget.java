/*
 * Models a widget that Gson parses from JSON and that moves between Android components as a
 * Parcelable. A Widget holds an index and a list of ComicWidget entries. Each entry carries a
 * background image, a list of Images, jump targets of type Banner, and Items that pair a topic id
 * with a favourite flag. Favourite changes flow down through ComicWidget.updateItem into each
 * Item, and isAllFavStatusSame reads them back against the comma-separated topic ids of one jump
 * target. Every Parcelable here writes its fields in a fixed order that its Parcel constructor
 * reads back in the same order, so both sides must change together.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class Widget implements Parcelable, IKeepWholeClass {

    /**
     * Position value from the "index" key. writeToParcel writes it before the widget list.
     */
    @SerializedName("index")
    public int index;

    @SerializedName("comic_widgets")
    public List<ComicWidget> comicWidgets;

    /**
     * One widget entry. Its type field selects the presentation that Widget.isSlideWidget (type 2)
     * and isVideoWidget (type 3) test for.
     */
    public static class ComicWidget implements Parcelable {
        @SerializedName("comic_id")
        public int comicId;
        @SerializedName("name")
        public String name;
        @SerializedName("id")
        public int id;
        @SerializedName("background_image")
        public BackgroundImage backgroundImage;
        @SerializedName("activity_id")
        public long activityId;

        @SerializedName("show_event_url")
        public String show_event_url;
        @SerializedName("click_event_url")
        public String click_event_url;
        @SerializedName("track_type")
        public int track_type;

        @SerializedName("type")
        public int type; // 字段类型: 2:slide 3:小视频
        @SerializedName("images")
        public List<Images> images;
        /**
         * Jump targets. isAllFavStatusSame picks one by position and splits its getTargetString on
         * commas into topic ids.
         */
        @SerializedName("jump_fields")
        public List<Banner> jumpFields;
        /**
         * Topic entries whose favourite flags updateItem changes and isAllFavStatusSame compares.
         */
        @SerializedName("items")
        public List<Item> items;


        // 合集更新关注追话
        public boolean updateItem(long favTopicId, boolean isFav) {
            // Example: with items whose topic ids are 5, 7 and 5, a favTopicId of 5 sets the flag
            // on both 5 entries and returns true, while a favTopicId of 9 changes nothing and
            // returns false.
            int size = CollectionUtils.sizeOf(items);

            boolean isFavSyncSucc = false;
            // The loop never stops at the first match. item.update sits on the left of the OR, so
            // it runs for every non-null item even after isFavSyncSucc is true, and every item
            // sharing the topic id is updated.
            for (int index = 0; index < size; index++) {
                Item item = items.get(index);

                if (item == null) {
                    continue;
                }

                // 如果item出现了任何一次true,即代表成功
                if (item.update(favTopicId, isFav) || isFavSyncSucc) {
                    isFavSyncSucc = true;
                }
            }

            return isFavSyncSucc;
        }



        /**
         * Pairs a topic id with its favourite flag.
         */
        public static class Item implements Parcelable {
            @SerializedName("favourite")
            public boolean favourite;
            @SerializedName("topic_id")
            public long topicId;



            public boolean isFav() {
                return favourite;
            }

            public void setFav(boolean isFav) {
                this.favourite = isFav;
            }

            public long getFavId() {
                return topicId;
            }

            /**
             * Sets the flag only when the topic id matches and reports whether it did. updateItem
             * ORs these results across all items.
             */
            public boolean update(long favTopicId, boolean isFav) {

                if (this.topicId == favTopicId) {
                    this.favourite = isFav;
                    return true;
                }
                return false;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Write order must match Item(Parcel): the long id first, then one byte holding 1
                // or 0 for the flag.
                dest.writeLong(this.topicId);
                dest.writeByte((byte) (this.favourite ? 1 : 0));
            }

            public Item() {
            }

            protected Item(Parcel in) {
                this.topicId = in.readLong();
                this.favourite = in.readByte() != 0;
            }

            public static final Creator<Item> CREATOR = new Creator<Item>() {
                @Override
                public Item createFromParcel(Parcel source) {
                    return new Item(source);
                }

                @Override
                public Item[] newArray(int size) {
                    return new Item[size];
                }
            };
        }

        /**
         * 跳转目标中各专题的关注状态是否一致
         * [0]: 是否一致, [1]: 关注状态
         */
        public boolean[] isAllFavStatusSame(int index) {

            // Both slots start false. The early exits for an empty items list or a missing jump
            // target therefore return [false, false], meaning not consistent and not favourited.
            boolean[] isSame = new boolean[2];

            if (CollectionUtils.isEmpty(items)) {
                return isSame;
            }
            // A null result here ends the check with [false, false].
            Banner banner = Utility.getOrNull(jumpFields, index);

            if (banner == null) {
                return isSame;
            }

            String targetString = banner.getTargetString();
            // Empty pieces, such as the one between two adjacent commas, are skipped. Every other
            // piece is parsed as a long topic id.
            String[] topics = targetString.split(",");
            Boolean isFav = null;
            for (String topic : topics) {
                if (!TextUtils.isEmpty(topic)) {
                    long topicId = Long.parseLong(topic);
                    // Each parsed id is compared with every item, so duplicate items for one topic
                    // all take part. The first matching item fixes the reference status in
                    // isSame[1]. Any later match that differs returns at once with [false, first
                    // status]. Example: target "3,8" with item 3 favourited and item 8 not gives
                    // [false, true]; with both favourited it gives [true, true].
                    for (Item item : items) {
                        if (item != null && item.topicId == topicId) {
                            if (isFav == null) {
                                isSame[1] = item.favourite;
                                isFav = item.favourite;
                            } else if (item.favourite != isFav.booleanValue()) {
                                // 关注状态不一致, isSame[0]=false
                                isSame[0] = false;
                                return isSame;
                            }
                        }
                    }
                }
            }

            // No target id matched any item, so there is no status to agree on and the result is
            // [false, false]. Otherwise every matched item agreed, and isSame[1] already holds
            // that shared status.
            if (isFav == null) {
                isSame[0] = false;
                isSame[1] = false;
            } else {
                isSame[0] = true;
            }
            return isSame;
        }


        /**
         * Returns the video of the first Images entry that has one. It returns null for an empty
         * list or when no entry has a video. The loop variable shadows the images field.
         */
        public Video getFirstVideo() {
            if (CollectionUtils.isEmpty(images)) {
                return null;
            }
            for(Images images : images) {
                if (images.getVideo() != null) {
                    return images.getVideo();
                }
            }
            return null;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must mirror ComicWidget(Parcel). click_event_url is written before
            // show_event_url, the reverse of the field declaration order, and the constructor
            // reads them in that same written order.
            dest.writeInt(this.comicId);
            dest.writeString(this.name);
            dest.writeInt(this.id);
            dest.writeString(this.click_event_url);
            dest.writeString(this.show_event_url);
            dest.writeInt(this.track_type);
            dest.writeInt(this.type);
            // The background image is written as a nested Parcelable and read back with its class
            // loader. The three lists are written as typed lists and rebuilt with each element
            // type's CREATOR.
            dest.writeParcelable(this.backgroundImage, flags);
            dest.writeTypedList(this.images);
            dest.writeTypedList(this.jumpFields);
            dest.writeTypedList(this.items);
        }

        public ComicWidget() {
        }

        protected ComicWidget(Parcel in) {
            this.comicId = in.readInt();
            this.name = in.readString();
            this.id = in.readInt();
            this.click_event_url = in.readString();
            this.show_event_url = in.readString();
            this.track_type = in.readInt();
            this.type = in.readInt();
            this.backgroundImage = in.readParcelable(BackgroundImage.class.getClassLoader());
            this.images = in.createTypedArrayList(Images.CREATOR);
            this.jumpFields = in.createTypedArrayList(Banner.CREATOR);
            this.items = in.createTypedArrayList(Item.CREATOR);
        }

        public static final Creator<ComicWidget> CREATOR = new Creator<ComicWidget>() {
            @Override
            public ComicWidget createFromParcel(Parcel source) {
                return new ComicWidget(source);
            }

            @Override
            public ComicWidget[] newArray(int size) {
                return new ComicWidget[size];
            }
        };

        public static class Images implements Parcelable {
            @SerializedName("width")
            public int width;
            @SerializedName("height")
            public int height;
            @Expose
            public int _width;
            @Expose
            public int _height;
            @SerializedName("url")
            public String url;
            @SerializedName("key")
            public String key;
            @SerializedName("selected_url")
            public String selectedUrl;
            @SerializedName("selected_key")
            public String selectedKey;
            @SerializedName("selected")
            public boolean selected;
            @SerializedName("report_order")
            public int reportOrder;
            @SerializedName("id")
            public int id;
            @SerializedName("video")
            public Video mVideo;
            @SerializedName("image_type")
            public int mImageType;
            @SerializedName("selected_image_type")
            public int mSelectedImageType;


            public Video getVideo() {
                return mVideo;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.width);
                dest.writeInt(this.height);
                dest.writeInt(this._width);
                dest.writeInt(this._height);
                dest.writeString(this.url);
                dest.writeString(this.key);
                dest.writeString(this.selectedUrl);
                dest.writeString(this.selectedKey);
                dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
                dest.writeInt(this.reportOrder);
                dest.writeInt(this.id);
                // The video goes through Java serialization rather than as a Parcelable, which
                // requires Video to be Serializable. A null video is written and read back as
                // null.
                dest.writeSerializable(mVideo);
                dest.writeInt(mImageType);
                dest.writeInt(mSelectedImageType);
            }

            public Images() {
            }

            protected Images(Parcel in) {
                this.width = in.readInt();
                this.height = in.readInt();
                this._width = in.readInt();
                this._height = in.readInt();
                this.url = in.readString();
                this.key = in.readString();
                this.selectedUrl = in.readString();
                this.selectedKey = in.readString();
                this.selected = in.readByte() != 0;
                this.reportOrder = in.readInt();
                this.id = in.readInt();
                this.mVideo = (Video) in.readSerializable();
                this.mImageType = in.readInt();
                this.mSelectedImageType = in.readInt();
            }

            public static final Creator<Images> CREATOR = new Creator<Images>() {
                @Override
                public Images createFromParcel(Parcel source) {
                    return new Images(source);
                }

                @Override
                public Images[] newArray(int size) {
                    return new Images[size];
                }
            };
        }


        /**
         * Background picture for a ComicWidget. Its only constructor takes a Parcel. writeToParcel
         * writes imageType before firstImage, the same order the constructor reads them.
         */
        public static class BackgroundImage implements Parcelable {
            @SerializedName("image")
            public String image;
            @SerializedName("width")
            public int width;
            @SerializedName("height")
            public int height;
            @SerializedName("first_image")
            public String firstImage;
            @SerializedName("image_type")
            public int imageType;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.image);
                dest.writeInt(this.width);
                dest.writeInt(this.height);
                dest.writeInt(this.imageType);
                dest.writeString(this.firstImage);
            }

            protected BackgroundImage(Parcel in) {
                this.image = in.readString();
                this.width = in.readInt();
                this.height = in.readInt();
                this.imageType = in.readInt();
                this.firstImage = in.readString();
            }

            public static final Creator<BackgroundImage> CREATOR = new Creator<BackgroundImage>() {
                @Override
                public BackgroundImage createFromParcel(Parcel source) {
                    return new BackgroundImage(source);
                }

                @Override
                public BackgroundImage[] newArray(int size) {
                    return new BackgroundImage[size];
                }
            };
        }
    }


    /**
     * Walks the widgets in order and returns the first video any of them yields through
     * ComicWidget.getFirstVideo. It returns null when the list is empty or no widget has a video.
     */
    public Video getFirstVideo() {
        if (CollectionUtils.isEmpty(comicWidgets)) {
            return null;
        }
        for (ComicWidget widget : comicWidgets) {
            Video video = widget.getFirstVideo();
            if (video != null) {
                return video;
            }
        }
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags each element with its class, and the constructor reads the elements back
        // with ComicWidget's class loader.
        dest.writeInt(this.index);
        dest.writeList(this.comicWidgets);
    }

    public Widget() {
    }

    protected Widget(Parcel in) {
        this.index = in.readInt();
        // A fresh list is created before readList fills it, so comicWidgets is never null once
        // this constructor returns.
        this.comicWidgets = new ArrayList<>();
        in.readList(this.comicWidgets, ComicWidget.class.getClassLoader());
    }


    /**
     * True when any entry has type 2, the slide type. A null list gives false, and so does a list
     * with no type-2 entry.
     */
    public boolean isSlideWidget(){
        if (comicWidgets == null) {
            return false;
        }
        for(ComicWidget comicWidget :comicWidgets){
            if(comicWidget.type == 2){
                return true;
            }
        }
        return false;

    }

    /**
     * Same scan as isSlideWidget, but for type 3, the short-video type. A null list or one with no
     * type-3 entry gives false.
     */
    public boolean isVideoWidget(){
        if (comicWidgets == null) {
            return false;
        }
        for(ComicWidget comicWidget :comicWidgets){
            if(comicWidget.type == 3){
                return true;
            }
        }
        return false;
    }




    /**
     * Falls back to the placeholder "无" when the list is null or empty. Otherwise it returns the
     * first entry's name as is, which may itself be null.
     */
    public String getFirstWidgetName() {
        if (comicWidgets == null) {
            return "无";
        }
        return comicWidgets.size() > 0 ? comicWidgets.get(0).name : "无";
    }

    /**
     * Falls back to 0 when the list is null or empty. Otherwise it returns the first entry's
     * activityId.
     */
    public long getFirstWidgetActivityId() {
        if (comicWidgets == null) {
            return 0;
        }
        return comicWidgets.size() > 0 ? comicWidgets.get(0).activityId : 0;
    }

    /**
     * Android uses this to rebuild a Widget from a Parcel through the protected constructor, and
     * to size arrays of Widget.
     */
    public static final Creator<Widget> CREATOR = new Creator<Widget>() {
        @Override
        public Widget createFromParcel(Parcel source) {
            return new Widget(source);
        }

        @Override
        public Widget[] newArray(int size) {
            return new Widget[size];
        }
    };
}
