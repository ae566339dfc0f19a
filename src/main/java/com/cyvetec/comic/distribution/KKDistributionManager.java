/*
 * Sets up the shared downloader with a cache directory under the app's root folder, its own
 * network client, notification settings and three task-change listeners. The network client
 * resolves hosts through HttpDns, signs requests and sends each request through an interceptor
 * that adds the client User-Agent. createNetWorkClient is called inside initDownloader, so each
 * initialization builds a fresh client.
 */
package com.cyvetec.comic.distribution;

import android.text.TextUtils;

import com.cyvetec.app.Client;
import com.cyvetec.app.KKFileSystem;
import com.cyvetec.app.KKNotificationManager;
import com.cyvetec.library.downloader.facade.KKDownloaderFacade;
import com.cyvetec.library.downloader.facade.KKDownloaderInitBuilder;
import com.cyvetec.library.downloader.facade.NotificationConfig;
import com.cyvetec.library.net.client.INetWorkClient;
import com.cyvetec.library.net.client.NetWorkClientBuilder;
import com.cyvetec.library.net.interceptor.IChain;
import com.cyvetec.library.net.interceptor.INetInterceptor;
import com.cyvetec.library.net.request.NetRequestBuilder;
import com.cyvetec.library.net.response.NetResponse;
import com.cyvetec.net.dns.HttpDns;

import java.io.IOException;

public class KKDistributionManager {

    /**
     * Builds the init configuration and passes it to KKDownloaderFacade.init. The listeners are
     * registered in this order: game tracker, distribution tracker, report server.
     */
    public static void initDownloader(){
        KKDownloaderFacade.init(new KKDownloaderInitBuilder()
                .cacheFilePath(KKFileSystem.INSTANCE.getRootDirectory().getAbsolutePath())
                .netWorkClient(createNetWorkClient())
                .notificationConfig(new NotificationConfig() {
                    @Override
                    public String getNotificationChannel() {
                        return KKNotificationManager.INSTANCE.getDownloadChannelId();
                    }

                    @Override
                    public String getNotificationGroup(String originGroup) {
                        // Derives the group id from the downloader's original group through the
                        // notification manager's buildGroupId.
                        return KKNotificationManager.INSTANCE.buildGroupId(originGroup);
                    }

                    @Override
                    public boolean enableNotification() {
                        // Returns false for every task, so download notifications are turned off
                        // even though a channel and a group are supplied.
                        return false;
                    }

                    @Override
                    public int getForegroundServiceID() {
                        // A fixed id of 101 is given to the downloader as its foreground service
                        // id.
                        return 101;
                    }
                }).registerTaskChangeListener(new GameDownLoadTracker())
                .registerTaskChangeListener(new DistributionDownloadTracker())
                .registerTaskChangeListener(new DownloaderGameReportServer()));
    }

    private static INetWorkClient createNetWorkClient() {
        return new NetWorkClientBuilder()
                .dns(new HttpDns())
                .addInterceptor(new RequestInterceptor())
                .signEnabled(true)
                .build();
    }

    // Adds the client's User-Agent header to every download request.
    private static class RequestInterceptor implements INetInterceptor {

        @Override
        public NetResponse intercept(IChain chain) throws IOException {
            NetRequestBuilder builder = chain.getRequest().newBuilder();
            String userAgent = Client.getUserAgent();
            // A null or empty user agent is skipped, so no User-Agent header is added in that
            // case.
            if (!TextUtils.isEmpty(userAgent)) {
                builder.addHeader("User-Agent", userAgent);
            }
            // The request is rebuilt from the builder even when no header was added, then passed
            // on down the chain.
            return chain.proceed(builder.build());
        }
    }
}
