/*
 * Holds a rich link of one of the TYPE_ kinds in a form that can cross a Parcel. The create
 * factories copy data in from a publish item or a promotion link. parse turns the model back into
 * a publish item of the matching type, carrying platForm only for game items.
 */
package com.cyvetec.community.ugc.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.comic.business.feed.AbstractPublishItem;
import com.cyvetec.comic.business.feed.PublishGameItem;
import com.cyvetec.community.bean.local.PostPromotionLink;
import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.library.businessbase.util.LogUtil;

public class RichLinkModel implements Parcelable, IKeepClass {
    /**
     * These are the values stored in type; parse passes type to AbstractPublishItem.create to
     * choose the item class.
     */
    public static final int TYPE_COMIC = 0;
    public static final int TYPE_GAME = 1;
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_MALL = 3;
    public static final int TYPE_H5 = 4;

    public int type;
    public long resourceId;
    public String url, title, alias, platForm, coverUrl;
    public long extendId;
    public boolean disableDeleteBtn = false;


    public RichLinkModel() {
    }

    /**
     * Fields are read in writeToParcel's order, with disableDeleteBtn between platForm and
     * coverUrl; moving a field on one side only would shift every later read.
     */
    protected RichLinkModel(Parcel in) {
        type = in.readInt();
        resourceId = in.readLong();
        url = in.readString();
        title = in.readString();
        alias = in.readString();
        platForm = in.readString();
        disableDeleteBtn = in.readByte() != 0;
        coverUrl = in.readString();
        extendId = in.readLong();
    }

    public static final Creator<RichLinkModel> CREATOR = new Creator<RichLinkModel>() {
        @Override
        public RichLinkModel createFromParcel(Parcel in) {
            return new RichLinkModel(in);
        }

        @Override
        public RichLinkModel[] newArray(int size) {
            return new RichLinkModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(resourceId);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(alias);
        dest.writeString(platForm);
        // The boolean is written as one byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        dest.writeByte((byte) (disableDeleteBtn ? 1 : 0));
        dest.writeString(coverUrl);
        dest.writeLong(extendId);
    }

    public static RichLinkModel create(AbstractPublishItem item) {
        RichLinkModel richLinkModel = new RichLinkModel();
        richLinkModel.type = item.type;
        richLinkModel.resourceId = item.resourceId;
        richLinkModel.title = item.title;
        richLinkModel.url = item.url;
        richLinkModel.alias = item.alias;
        richLinkModel.disableDeleteBtn = item.disableDeleteBtn;
        // Only a PublishGameItem has a platform, so for other items platForm stays null.
        if (item instanceof PublishGameItem) {
            richLinkModel.platForm = ((PublishGameItem) item).platform;
        }
        richLinkModel.coverUrl = item.coverUrl;
        richLinkModel.extendId = item.extendId;
        return richLinkModel;
    }

    /**
     * Unlike the publish-item factory, this one takes disableDeleteBtn from the caller, not from
     * the source object.
     */
    public static RichLinkModel create(PostPromotionLink promotionLink, boolean disableDeleteBtn) {
        RichLinkModel richLinkModel = new RichLinkModel();
        richLinkModel.type = promotionLink.type;
        richLinkModel.resourceId = promotionLink.resourceId;
        richLinkModel.title = promotionLink.title;
        richLinkModel.url = promotionLink.url;
        richLinkModel.alias = promotionLink.alias;
        richLinkModel.disableDeleteBtn = disableDeleteBtn;
        richLinkModel.coverUrl = promotionLink.coverUrl;
        // Game links get the fixed platform value "1" instead of a value copied from the link;
        // other types leave platForm null.
        if (promotionLink.type == TYPE_GAME) {
            richLinkModel.platForm = "1";
        }
        richLinkModel.extendId = promotionLink.extendId;
        return richLinkModel;
    }

    public AbstractPublishItem parse() {
        AbstractPublishItem item = AbstractPublishItem.create(type);
        item.resourceId = this.resourceId;
        item.title = this.title;
        item.url = this.url;
        item.alias = this.alias;
        item.disableDeleteBtn = this.disableDeleteBtn;
        // The platform is copied only when the type produced a PublishGameItem, so a non-game item
        // ignores platForm.
        if (item instanceof PublishGameItem) {
            ((PublishGameItem) item).platform = this.platForm;
        }
        item.coverUrl = this.coverUrl;
        item.extendId = extendId;
        return item;
    }

    /**
     * Writes the caller's index and then each field on its own debug line, between arrow marker
     * lines.
     */
    public void log(int index) {
        LogUtil.d("-------------------------->");
        LogUtil.d("index   : " + index);
        LogUtil.d("type    : " + type);
        LogUtil.d("duration: " + resourceId);
        LogUtil.d("text    : " + title);
        LogUtil.d("url     : " + url);
        LogUtil.d("duration: " + alias);
        LogUtil.d("platForm: " + platForm);
        LogUtil.d("coverUrl: " + coverUrl);
        LogUtil.d("extendId: " + extendId);
        LogUtil.d("<--------------------------");
    }
}
