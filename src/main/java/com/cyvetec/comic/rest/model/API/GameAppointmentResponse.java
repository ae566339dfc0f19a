package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.downloader.facade.KKDownloadRequestBuilder;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * Games the user made an appointment for that can now be downloaded.
 */
public class GameAppointmentResponse extends BaseModel {
    /**
     * Null when the key is missing, and empty when the server sends no appointments.
     */
    @SerializedName("appointments")
    private List<GameAppointment> appointments;

    public List<GameAppointment> getAppointments() {
        return appointments;
    }

    public static class GameAppointment {
        @SerializedName("id")
        private int id;
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("icon_url")
        private String iconUrl;
        @SerializedName("download_url")
        private String downloadUrl;
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("hybrid_url")
        private String hybridUrl;
        @SerializedName("hybrid_fallback")
        private String hybridFallback;
        /** Set locally from the user's remind choice: download at once instead of notifying. */
        private transient boolean autoDownload;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getHybridUrl() {
            return hybridUrl;
        }

        public String getHybridFallback() {
            return hybridFallback;
        }

        public boolean isAutoDownload() {
            return autoDownload;
        }

        public void setAutoDownload(boolean autoDownload) {
            this.autoDownload = autoDownload;
        }

        /**
         * Builds a new builder on every call and uses the appointment id as the download id.
         * hybridUrl and hybridFallback are not passed to the download.
         */
        public KKDownloadRequestBuilder toDownloadRequest() {
            return KKDownloadRequestBuilder.create()
                    .downloadId(id)
                    .downloadUrl(downloadUrl)
                    .title(title)
                    .content(content)
                    .iconUrl(iconUrl)
                    .setFileType(1)
                    .packageName(packageName);
        }
    }
}
