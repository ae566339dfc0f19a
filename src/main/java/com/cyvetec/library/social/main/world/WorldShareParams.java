/*
 * Holds the data for a share: image URLs, links, labels, a text and a tracking JSON object.
 * Setters return this so calls can chain, and they skip empty or null input. The inherited
 * setTitle and setHeight are redirected, so the title becomes the subject id and the height
 * becomes the trigger button id, and both values are also written into the tracking data. The
 * getters return the live lists, and the share action fills uploadedImages in place. Link and
 * Label turn themselves into JSON for the share payload.
 */
package com.cyvetec.library.social.main.world;

import android.text.TextUtils;

import com.cyvetec.library.social.api.share.ShareParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WorldShareParams extends ShareParams {
    private List<String> images = new ArrayList<>();
    private List<Link> links = new ArrayList<>();
    private List<Label> labels = new ArrayList<>();
    /**
     * Sent as the track field of the share payload; the setters below fill the keys SubjectID,
     * PostSource, TriggerPage and TriggerButton.
     */
    private JSONObject trackData = new JSONObject();
    private List<String> uploadedImages = new ArrayList<>();
    private String text2;

    public final static Link newLink() {
        return new Link();
    }

    public final static Label newLabel(String name) {
        return new Label(name);
    }

    /**
     * Stores the value as the subject id.
     * @see ShareParams#setTitle(String)
     */
    @Override
    public ShareParams setTitle(String title) {
        // Routes the inherited title into the subject id, which also records it for tracking.
        return setSubjectId(title);
    }

    /**
     * Stores the value as the trigger button id.
     * @see ShareParams#setHeight(int)
     */
    @Override
    public ShareParams setHeight(int buttonId) {
        return setTriggerButtonId(buttonId);
    }

    public WorldShareParams() {
        // Every instance starts with this PostSource; calling setPostSource with a non-empty value
        // replaces it.
        setPostSource("卡片分享帖");
    }

    public String getText2() {
        // Returns an empty string in place of null, so the payload's text field is never left out.
        return text2 == null ? "" : text2;
    }

    public WorldShareParams addImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.images.add(url);
        }
        return this;
    }

    public List<String> getImages() {
        return this.images;
    }

    /**
     * A caller may fill this list with ready local paths to skip image resolution; otherwise the
     * share action appends the resolved paths to it.
     */
    public List<String> getUploadedImages() {
        return this.uploadedImages;
    }

    public WorldShareParams addLink(Link link) {
        if (null != link) {
            this.links.add(link);
        }
        return this;
    }

    public List<Link> getLinks() {
        return this.links;
    }

    public WorldShareParams addLabel(Label label) {
        if (null != label) {
            this.labels.add(label);
        }
        return this;
    }

    public List<Label> getLabels() {
        return this.labels;
    }

    public WorldShareParams setSubjectId(String subjectId) {
        // The base title is always set, even when empty; SubjectID is only tracked for a non-empty
        // value.
        super.setTitle(subjectId);
        if (!TextUtils.isEmpty(subjectId)) {
            try {
                this.trackData.put("SubjectID", subjectId);
            } catch (JSONException e) {
            }
        }
        return this;
    }

    public WorldShareParams setPostSource(String postSource) {
        if (!TextUtils.isEmpty(postSource)) {
            try {
                this.trackData.put("PostSource", postSource);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public WorldShareParams setTriggerPage(String triggerPage) {
        if (!TextUtils.isEmpty(triggerPage)) {
            try {
                this.trackData.put("TriggerPage", triggerPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public WorldShareParams setTriggerButtonId(int buttonId) {
        super.setHeight(buttonId);
        try {
            // Stored as a string, so button id 12 is tracked as "12".
            this.trackData.put("TriggerButton", buttonId + "");
        } catch (JSONException e) {
        }
        return this;
    }

    public JSONObject getTrackData() {
        return trackData;
    }

    public static final class Link {
        private int type;
        private Long resourceId;
        private Long extendId;
        private String url;
        private String text;
        /**
         * Replaced by the share action with a local cache path when imageUrl is an http URL.
         */
        private String coverUrl;
        /**
         * Only read here, through getImageUrl, which maps null to an empty string.
         */
        private String imageUrl;
        private Map<String, Object> extras = new HashMap<>();

        private Link() {
        }

        public Link setType(int type) {
            this.type = type;
            return this;
        }

        public Link setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Link setText(String text) {
            this.text = text;
            return this;
        }

        public Link setExtendId(Long extendId) {
            this.extendId = extendId;
            return this;
        }

        public Link setResourceId(Long resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public String getImageUrl() {
            return imageUrl == null ? "" : imageUrl;
        }

        /**
         * Fields are written first and extras afterwards, so an extra with a key such as "url"
         * overwrites that field; per org.json, putting a null value removes the key, so null
         * fields are left out.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", this.type);
                jsonObject.put("coverUrl", this.coverUrl);
                jsonObject.put("url", this.url);
                jsonObject.put("text", this.text);
                jsonObject.put("extendId", this.extendId);
                jsonObject.put("resourceId", this.resourceId);
                Iterator itr = this.extras.entrySet().iterator();
                Map.Entry<String, Object> entry;
                while (itr.hasNext()) {
                    entry = (Map.Entry<String, Object>) itr.next();
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    public static final class Label {
        private String name;
        private Map<String, Object> extras = new HashMap<>();

        private Label(String name) {
            this.name = name;
        }

        /**
         * As with Link, extras are added after name, so an extra named "name" replaces it.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", this.name);
                Iterator itr = this.extras.entrySet().iterator();
                Map.Entry<String, Object> entry;
                while (itr.hasNext()) {
                    entry = (Map.Entry<String, Object>) itr.next();
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
