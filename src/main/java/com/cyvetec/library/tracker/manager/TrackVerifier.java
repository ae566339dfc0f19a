/*
 * Checks tracked events against a per-event rule list that is read lazily from a JSON config file
 * in app storage, and keeps each check's outcome in memory for later display. Callers switch
 * checking on with setEnableState, then pass each event name and its JSON payload to verify. The
 * matching event model walks its checked attributes, each AttrModel yields an AttrVerifyResult,
 * and these are gathered into one VerifyResult. The result list is shared across threads and
 * guarded by locking on the list itself, and disabling clears it. The config is loaded on the
 * first enabled check, so the two config status flags stay false until then.
 */
package com.cyvetec.library.tracker.manager;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.cyvetec.library.base.utils.FileUtils;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.IOUtils;
import com.cyvetec.library.base.utils.LazyObject;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 埋点验证工具类
 */
public final class TrackVerifier {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static TrackVerifier sInstance = new TrackVerifier();

    /**
     * Volatile so a switch made on one thread is seen by threads calling verify; while it is false
     * every verify call returns true and records nothing.
     */
    private volatile boolean enabled;
    /**
     * Used as its own lock by every read and write below; getVerifyResult hands out copies, so
     * callers never hold the shared list.
     */
    private List<VerifyResult> verifyResultList = new ArrayList<>();
    private boolean configParseFailed = false;
    private boolean configFileMissing = false;
    private String branchName;
    /**
     * Loaded on the first get, which happens on the first enabled check of an event. The result is
     * never null, so a missing or broken file just makes every event unknown, and unknown events
     * pass.
     */
    private LazyObject<List<EventVerifyModel>> eventModels = new LazyObject<List<EventVerifyModel>>() {
        @Override
        protected List<EventVerifyModel> onInit() {
            FileReader fileReader = null;
            List<EventVerifyModel> result = null;
            try {
                // The file is expected to hold an object whose "data" member has a "list" array of
                // event models, shaped like {"data":{"list":[...]}}.
                File trackVerifyFile = new File(FileUtils.getStorageDir(), "track_verify_config");
                fileReader = new FileReader(trackVerifyFile);
                JsonReader jsonReader = new JsonReader(fileReader);
                TypeAdapter<JsonElement> jsonAdapter = GsonUtil.getGson().getAdapter(JsonElement.class);
                JsonElement rootElement = jsonAdapter.read(jsonReader);
                JsonObject rootObject = rootElement.getAsJsonObject();
                JsonObject dataObject = rootObject.get("data").getAsJsonObject();
                JsonArray listAsJsonArray = dataObject.get("list").getAsJsonArray();
                result = GsonUtil.fromJsonElement(listAsJsonArray, new TypeToken<ArrayList<EventVerifyModel>>() {
                }.getType());
                if (result == null) {
                    configParseFailed = true;
                }

            } catch (IOException e) {
                // A missing file arrives here as an IOException (FileNotFoundException is a
                // subclass), so it is reported apart from bad content.
                configFileMissing = true;
                e.printStackTrace();
            } catch (Exception e) {
                // Any other failure counts as a parse failure, for example a missing "data" or
                // "list" member or a member of the wrong JSON type.
                e.printStackTrace();
                configParseFailed = true;
            } finally {
                IOUtils.closeQuietly(fileReader);
            }
            if (result == null) {
                result = new ArrayList<>();
            }
            return result;
        }
    };


    public static TrackVerifier getInstance() {
        return sInstance;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * Turning checking off also drops every stored result, so results gathered before a disable
     * are gone even if checking is turned back on.
     */
    public void setEnableState(boolean enable) {
        this.enabled = enable;
        if (!enable) {
            synchronized (verifyResultList) {
                verifyResultList.clear();
            }
        }
    }

    /**
     * Text that is not a valid JSON object counts as a failed check, and nothing is recorded
     * because parsing fails before doVerify runs.
     */
    public boolean verify(String eventName, String json) {
        if (!enabled) {
            return true;
        }
        try {
            JSONObject data = new JSONObject(json);
            return verify(eventName, data);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean verify(String eventName, JSONObject data) {
        if (!enabled) {
            return true;
        }
        return doVerify(eventName, data);
    }

    /**
     * Returns a snapshot copy, so later checks do not change a list already handed out; while
     * disabled it is always empty.
     */
    public List<VerifyResult> getVerifyResult() {
        if (!enabled) {
            return new ArrayList<>();
        }
        synchronized (verifyResultList) {
            return new ArrayList<>(verifyResultList);
        }
    }

    /**
     * Linear scan in config order, so if two models share a name the first one wins; returns null
     * for names absent from the config.
     */
    private EventVerifyModel getEventModel(String eventName) {
        List<EventVerifyModel> models = eventModels.get();
        for (EventVerifyModel model : models) {
            if (eventName.equals(model.eventName)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Events missing from the config or not flagged for checking pass and leave no result; only
     * checked events are appended to the shared list.
     */
    private boolean doVerify(String eventName, JSONObject data) {
        EventVerifyModel eventModel = getEventModel(eventName);
        if (eventModel == null) {
            return true;
        }
        if (!eventModel.needCheck()) {
            return true;
        }
        VerifyResult verifyResult = eventModel.verify(data);
        synchronized (verifyResultList) {
            verifyResultList.add(verifyResult);
        }
        return verifyResult.isOk();
    }

    /**
     * Both flags are written only by the lazy config load, so they read false until an enabled
     * check has looked up an event.
     */
    public boolean isConfigParseFailed() {
        return configParseFailed;
    }

    public boolean isConfigFileMissing() {
        return configFileMissing;
    }

    /**
     * 校验结果
     */
    public static class VerifyResult {

        private EventVerifyModel verifyModel;
        private Map<String, AttrVerifyResult> attrVerifyResults = new LinkedHashMap<>();
        private long trackTime;
        private String eventInfo;

        /**
         * The capture time and a pretty-printed copy of the payload are taken here, so they
         * reflect the moment of the check, not the moment the result is viewed.
         */
        public VerifyResult(EventVerifyModel verifyModel, JSONObject data) {
            this.trackTime = System.currentTimeMillis();
            this.verifyModel = verifyModel;
            this.eventInfo = GsonUtil.toPrettyJson(data.toString());
        }

        /**
         * ANDs every attribute result; with no checked attributes the event counts as passing.
         */
        public boolean isOk() {
            boolean ok = true;
            for (AttrVerifyResult result : attrVerifyResults.values()) {
                ok &= result.isOk();
            }
            return ok;
        }

        public String getEventName() {
            return verifyModel.eventName;
        }

        public EventVerifyModel getVerifyModel() {
            return verifyModel;
        }

        /**
         * Keyed by attribute name in insertion order, so a second attribute with the same name
         * replaces the first result but keeps its position.
         */
        private void addAttrVerifyResult(AttrVerifyResult result) {
            attrVerifyResults.put(result.attrName, result);
        }

        public String getEventInfo() {
            return eventInfo;
        }

        public Map<String, AttrVerifyResult> getAttrVerifyResults() {
            return attrVerifyResults;
        }

        public long getTrackTime() {
            return trackTime;
        }
    }

    /**
     * 属性校验结果
     */
    public static class AttrVerifyResult {

        /**
         * The reasons are distinct bits (1, 2 and 4), but AttrModel.verify assigns at most one of
         * them to any result.
         */
        public static final int FAILED_REASON_WRONG_VALUE = 1;
        public static final int FAILED_REASON_NONE_EMPTY = 1 << 1;
        public static final int FAILED_REASON_EMPTY_CONDITION_NOT_CONSTRAIT = 1 << 2;

        private String attrName;
        private String realValue;
        private int failedReason;
        private Map<String, String> relatedAttrValues = new HashMap<>();

        public AttrVerifyResult(String attrName) {
            this.attrName = attrName;
        }

        /**
         * Any nonzero reason means the attribute failed.
         */
        public boolean isOk() {
            return failedReason == 0;
        }

        public String getRealValue() {
            return realValue;
        }

        public int getFailedReason() {
            return failedReason;
        }

        public void addRelatedAttrValue(String attrName, String attrValue) {
            relatedAttrValues.put(attrName, attrValue);
        }

        public String getRelatedAttrValue(String attrName) {
            return relatedAttrValues.get(attrName);
        }
    }

    /**
     * 事件模型
     */
    public class EventVerifyModel {
        @SerializedName("android_branch_name")
        String branchName;
        @SerializedName("event_description")
        private String eventDesc;
        @SerializedName("reporting_opportunity")
        private String reportOpportunity;
        @SerializedName("event_name")
        private String eventName;
        @SerializedName("is_check_event")
        private int needCheck;
        @SerializedName("attributes")
        private List<AttrModel> attrModels = new ArrayList<>();

        boolean needCheck() {
            return needCheck == 1;
        }

        /**
         * Attributes not flagged for checking are skipped and add nothing; a null attribute list
         * yields a result with no entries, which isOk treats as passing.
         */
        public VerifyResult verify(JSONObject data) {
            VerifyResult verifyResult = new VerifyResult(this, data);
            if (attrModels == null) {
                return verifyResult;
            }
            for (AttrModel attrModel : attrModels) {
                if (!attrModel.needCheck()) {
                    continue;
                }
                AttrVerifyResult result = attrModel.verify(data);
                verifyResult.addAttrVerifyResult(result);
            }
            return verifyResult;
        }

        public String getEventDesc() {
            return eventDesc;
        }

        public String getReportOpportunity() {
            return reportOpportunity;
        }

        public List<AttrModel> getAttrModels() {
            return attrModels;
        }
    }

    /**
     * 属性模型
     */
    public static class AttrModel {
        @SerializedName("android_branch_name")
        String branchName;
        @SerializedName("attribute_name")
        String attrName;
        @SerializedName("is_check_attribute")
        int needCheck;
        @SerializedName("attribute_explanation")
        String attrExplan;
        @SerializedName("attribute_description")
        String attrDesc;
        @SerializedName("attribute_can_null")
        int canEmpty;
        @SerializedName("attribute_can_nonull_condition")
        Map<String, List<String>> notEmptyConstraint = new HashMap<>();
        @SerializedName("attribute_value")
        List<String> attrValues = new ArrayList<>();

        boolean needCheck() {
            return needCheck == 1;
        }

        public Map<String, List<String>> getNotEmptyConstraint() {
            return notEmptyConstraint;
        }

        public String getAttrName() {
            return attrName;
        }

        public String getDesc() {
            return attrDesc;
        }

        public List<String> getExpectedValues() {
            return attrValues;
        }

        AttrVerifyResult verify(JSONObject data) {
            AttrVerifyResult attrVerifyResult = new AttrVerifyResult(attrName);
            // optString yields an empty string when the key is absent, so a missing attribute and
            // an empty one take the same path below.
            String value = data.optString(attrName);
            attrVerifyResult.realValue = value;
            boolean empty = TextUtils.isEmpty(value);
            if (!empty) {
                // An empty expected-value list accepts any non-empty value; with expected
                // ["a","b"], "a" passes and "c" fails as a wrong value.
                if (!attrValues.isEmpty() && !attrValues.contains(value)) {
                    // 不为空，但是与期望值不匹配，校验失败。
                    attrVerifyResult.failedReason = AttrVerifyResult.FAILED_REASON_WRONG_VALUE;
                }
                return attrVerifyResult;
            }

            // From here the value is empty. Example with constraint {"page":["home"]}: the result
            // fails with reason 4 when page is "home" and passes when page is "detail". With no
            // constraint configured it fails with reason 2.
            if (canEmpty == 1) {
                // 允许为空，检查特定条件
                if (notEmptyConstraint == null || notEmptyConstraint.isEmpty()) {
                    // 未配置特定条件，校验失败
                    attrVerifyResult.failedReason = AttrVerifyResult.FAILED_REASON_NONE_EMPTY;
                } else {
                    // 校验客户端上报值是否满足配特定条件
                    boolean matchConstraint = true;
                    // Every listed related attribute must hold one of its allowed values. The
                    // first mismatch stops the loop, so related values are recorded only up to and
                    // including that mismatch.
                    for (String relatedAttr : notEmptyConstraint.keySet()) {
                        List<String> relatedValues = notEmptyConstraint.get(relatedAttr);
                        String relatedValue = data.optString(relatedAttr);
                        attrVerifyResult.addRelatedAttrValue(relatedAttr, relatedValue);
                        if (!relatedValues.contains(relatedValue)) {
                            matchConstraint = false;
                            break;
                        }
                    }
                    if (matchConstraint) {
                        // 值为空，特定条件与客户端上报的值一致，校验失败。
                        attrVerifyResult.failedReason = AttrVerifyResult.FAILED_REASON_EMPTY_CONDITION_NOT_CONSTRAIT;
                    }
                }
            }
            return attrVerifyResult;
        }
    }
}
