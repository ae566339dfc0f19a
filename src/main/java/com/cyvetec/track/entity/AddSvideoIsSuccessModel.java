/*
 * Carries the fields reported for one short-video publish attempt, passing the event type to
 * `BaseModel`. The constructor sets every field the class declares: the placeholder "无" for
 * strings, 0 for numbers and `false` for flags. The one exception is `LabelIDs`, which points at
 * the shared list from `Constant`. Callers then overwrite the public fields they know before the
 * model is reported.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.util.Constant;

import java.util.List;

public class AddSvideoIsSuccessModel extends BaseModel {
    public String TriggerPage;
    public long EditorUID;
    public String EditorUName;
    public String UserType;
    public int TextLength;
    public String MaterialID;
    public String MaterialName;
    public String MaterialCategory;
    public String MaterialType;
    /**
     * An `int` count of seconds, unlike the `long` used for video seconds in the post models, so
     * values beyond the `int` range cannot be stored here.
     */
    public int VideoSec;
    public int BGMNumber;
    public int OnTextLength;
    public int SoundNumber;
    public String Speed;
    public boolean IsSave;
    public boolean IsAddSuccess;
    /**
     * Three failure fields start out separately (0, "无", "无"), and nothing here keeps them in step
     * with `IsAddSuccess`.
     */
    public int AddFailError;
    public String FailError;
    public String AddFailErrorNEW;
    public String PostID;
    public String GetRewardStatus;
    public long StayTime;
    public String MusicID;
    public String MusicName;
    public int LabelNumber;
    public List<String> LabelIDs;
    public int MentionsNumber;
    public String Userlevel;
    public String TopicName;
    public boolean IfAllowDownload;
    public String HowToAddCcollection;

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public AddSvideoIsSuccessModel(EventType eventType) {
        super(eventType);
        TriggerPage = "无";
        EditorUID = 0;
        EditorUName = "无";
        UserType = "无";
        TextLength = 0;
        MaterialID = "无";
        MaterialName = "无";
        MaterialCategory = "无";
        MaterialType = "无";
        VideoSec = 0;
        BGMNumber = 0;
        OnTextLength = 0;
        SoundNumber = 0;
        Speed = "无";
        IsSave = false;
        IsAddSuccess = false;
        AddFailError = 0;
        FailError = "无";
        AddFailErrorNEW = "无";
        PostID = "无";
        StayTime = 0;
        MusicID = "无";
        MusicName = "无";
        LabelNumber = 0;
        // Every instance starts pointing at the same shared list object. Assign a new list instead
        // of adding to this one, or every model still holding the constant would see the change.
        LabelIDs = Constant.DEFAULT_STRING_LIST_VALUE;
        MentionsNumber = 0;
        Userlevel = "无";
        TopicName = "无";
        IfAllowDownload = false;
        HowToAddCcollection = "无";
        GetRewardStatus = "无";

    }

}
