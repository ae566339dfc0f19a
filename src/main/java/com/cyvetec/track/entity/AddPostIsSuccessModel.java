/*
 * Holds one report about the outcome of publishing a post, keyed for JSON by the `@SerializedName`
 * names, and sends itself as a sensor event. The constructor fills every string it sets with an
 * empty string and every counter with 0. Callers then assign the public fields directly and call
 * `track()`, which serialises the whole object as it stands at that moment. `equals` and
 * `hashCode` look only at the runtime class, never at field values.
 */
package com.cyvetec.track.entity;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.api.TrackerApi;

import java.util.ArrayList;
import java.util.List;

public class AddPostIsSuccessModel implements IKeepWholeClass {
    /**
     * Each JSON key repeats its field name, so renaming a Java field leaves the sent key
     * unchanged; only the annotation decides the key.
     */
    @SerializedName("PostID")
    public String PostID;
    @SerializedName("FeedType")
    public String FeedType;
    @SerializedName("TriggerPage")
    public String TriggerPage;
    @SerializedName("SourceName")
    public String SourceName;
    @SerializedName("EditorUID")
    public long EditorUID;
    @SerializedName("EditorUName")
    public String EditorUName;
    @SerializedName("UserType")
    public String UserType;
    /**
     * Not set in the constructor, so this and the other flags it leaves alone (`IsAddLink`,
     * `IsAddPOI`, `IfAllowDownload`) start at Java's default `false`.
     */
    @SerializedName("IsAddSuccess")
    public boolean IsAddSuccess;
    /**
     * Unlike the other counters, this starts at 200 rather than 0, so a report whose caller never
     * sets it carries 200.
     */
    @SerializedName("AddFailError")
    public int AddFailError;
    @SerializedName("TitleLength")
    public int TitleLength;
    @SerializedName("TextLength")
    public int TextLength;
    /**
     * Starts as a new empty list per instance, so adding labels to one report does not affect
     * another; `LabelNumber` is kept separately and is not derived from this list.
     */
    @SerializedName("LabelIDs")
    public List<String> LabelIDs;
    @SerializedName("LabelNumber")
    public int LabelNumber;
    @SerializedName("PicNumber")
    public int PicNumber;
    @SerializedName("VideoNumber")
    public int VideoNumber;
    @SerializedName("VideoSec")
    public long VideoSec;
    @SerializedName("AudioNumber")
    public int AudioNumber;
    @SerializedName("AudioSec")
    public long AudioSec;
    @SerializedName("IsAddLink")
    public boolean IsAddLink;
    @SerializedName("LinkType")
    public String LinkType;
    @SerializedName("AddFailErrorNEW")
    public String AddFailErrorNEW;
    @SerializedName("MentionsNumber")
    public int MentionsNumber;
    @SerializedName("Userlevel")
    public String Userlevel;
    @SerializedName("IsAddPOI")
    public boolean IsAddPOI;
    @SerializedName("IsWatermark")
    public boolean IsWatermark;
    @SerializedName("CoverType")
    public String CoverType;
    @SerializedName("GetRewardStatus")
    public String GetRewardStatus;
    @SerializedName("IfAllowDownload")
    public boolean IfAllowDownload;

    @SerializedName("PostSource")
    public String PostSource;
    @SerializedName("SubjectID")
    public String SubjectID;
    @SerializedName("TriggerButton")
    public String TriggerButton;
    @SerializedName("MusicID")
    public String MusicID;
    @SerializedName("MusicName")
    public String MusicName;
    @SerializedName("OriginalStatementStatus")
    public String OriginalStatementStatus;
    @SerializedName("HowToAddCcollection")
    public String HowToAddCcollection;

    @SerializedName("TopicID")
    public long TopicID;
    @SerializedName("ComicID")
    public long ComicID;

    /**
     * Here the JSON key and the Java name differ in case (`VideoTemplateID` against
     * `videoTemplateId`), so search by the key when matching server-side fields.
     */
    @SerializedName("VideoTemplateID")
    public long videoTemplateId;

    @SerializedName("VideoTemplateName")
    public String videoTemplateName;

    public AddPostIsSuccessModel() {
        this.TriggerPage = "";
        this.SourceName = "";
        this.EditorUID = 0;
        this.EditorUName = "";
        this.UserType = "";
        this.TitleLength = 0;
        this.TextLength = 0;
        this.LabelIDs = new ArrayList<>();
        this.LabelNumber = 0;
        this.PicNumber = 0;
        this.VideoNumber = 0;
        this.VideoSec = 0;
        this.AudioNumber = 0;
        this.AudioSec = 0;
        this.LinkType = "";
        this.AddFailError = 200;
        this.AddFailErrorNEW = "";
        this.MentionsNumber = 0;
        this.PostID = "";
        this.FeedType = "";
        this.IsWatermark = false;
        this.Userlevel = "";
        this.PostSource = "";
        this.SubjectID = "";
        this.TriggerButton = "";
        this.MusicID = "";
        this.MusicName = "";
        this.OriginalStatementStatus = "";
        this.HowToAddCcollection = "";
        this.CoverType = "";
        this.GetRewardStatus = "";
        this.TopicID = 0;
        this.ComicID = 0;
        this.videoTemplateId = 0;
        // The only string the constructor leaves `null` instead of empty, so it stays `null` until
        // a caller assigns it.
        this.videoTemplateName = null;
    }

    /**
     * Returns the class's hash, so every instance has the same hash code; this agrees with
     * `equals`, where any two instances of this exact class count as equal.
     */
    public int hashCode() {
        return getClass().hashCode();
    }


    /**
     * Compares runtime classes only, so two reports with different field values are equal and a
     * hash set would keep only one of them.
     */
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass();
    }

    /**
     * Looks up the tracker service through the ARouter singleton on each call, so nothing is
     * cached between reports.
     */
    public void track() {
        TrackerApi trackerApi = ARouter.getInstance().navigation(TrackerApi.class);
        // When no `TrackerApi` is found the report is dropped without any error, so a missing
        // route shows up only as absent data.
        if (trackerApi !=null){
            // Converts this object's current field values to a JSON object at call time, so fields
            // must be filled before calling.
            trackerApi.track2Sensor("AddPostIsSuccess", GsonUtil.toJsonObject(this));
        }
    }
}
