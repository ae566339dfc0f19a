/*
 * Turns pending game appointments from the local database into downloads or notifications. On a
 * pool thread, loadAppointments reads the pending rows and fetches their details from the server.
 * It then sets each result's auto-download flag from the stored remind flag. handleAppointments
 * receives that list in onResult. Auto-download items start a download and the rest post a
 * notification. All handled ids are then marked completed together. A failure at any stage returns
 * null, which handleAppointments ignores, so nothing is marked and the rows stay pending.
 */
package com.cyvetec.comic.business.game;

import android.content.Intent;
import android.util.SparseArray;

import com.dordero.asia.fareast.R;
import com.cyvetec.KKMHApp;
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager;
import com.cyvetec.comic.launch.LaunchHybrid;
import com.cyvetec.comic.rest.APIRestClient;
import com.cyvetec.comic.rest.model.API.GameAppointmentResponse;
import com.cyvetec.library.base.listener.ThreadTask;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.downloader.facade.KKDownloaderFacade;
import com.cyvetec.library.downloader.model.NotificationInfo;
import com.cyvetec.library.downloader.notifiction.NotificationHandler;
import com.cyvetec.library.downloader.notifiction.NotificationHelper;
import com.cyvetec.library.net.model.NetExecuteResponse;
import com.cyvetec.storage.db.sqlite.model.GameAppointmentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏相关
 */
public final class GameManager {

    /**
     * The string is read from resources once, when the class is first initialized.
     */
    public static final String gameStr = ResourcesUtils.getString(R.string.game_str);

    /**
     * Returns at once, because the database, network and download work runs on the thread pool.
     */
    public static void syncAppointments() {
        runAppointmentSync();
    }

    private static void runAppointmentSync() {
        ThreadPoolUtils.execute(new ThreadTask() {

            @Override
            public void onResult(Object result) {
                handleAppointments((List) result);
            }

            @Override
            public Object doInBackground() {
                return loadAppointments();
            }

            // Ids are collected only after each item has been handled, and markCompleted receives
            // them all in one call after the loop.
            public void handleAppointments(List<GameAppointmentResponse.GameAppointment> gameAppointments) {
                if (Utility.isEmpty(gameAppointments)) {
                    return;
                }
                int len = gameAppointments.size();
                List<Long> completedIds = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    GameAppointmentResponse.GameAppointment model = gameAppointments.get(i);
                    if (model.isAutoDownload()) {
                        doDownload(model);
                    } else {
                        doNotification(model);
                    }
                    completedIds.add(Long.valueOf(model.getId()));
                }
                GameAppointmentModel.markCompleted(completedIds);
            }

            public List<GameAppointmentResponse.GameAppointment> loadAppointments() {
                List<GameAppointmentModel> pending = GameAppointmentModel.queryPending();
                if (Utility.isEmpty(pending)) {
                    return null;
                }
                // The remind flag is kept by gameId so it can be matched back to server results.
                // If two pending rows share a gameId, the later row's flag wins.
                SparseArray<Boolean> remindState = new SparseArray<>();
                List<Integer> list = new ArrayList<>();
                for (GameAppointmentModel model : pending) {
                    list.add(model.gameId);
                    remindState.put(model.gameId, model.remind);
                }
                // execute() runs the request synchronously, which is allowed because this method
                // runs inside doInBackground.
                NetExecuteResponse networkResponse = APIRestClient.getInstance().fetchGameAppointment(list).execute();
                if (!networkResponse.isSuccess()) {
                    return null;
                }
                GameAppointmentResponse response = (GameAppointmentResponse) networkResponse.getData();
                List<GameAppointmentResponse.GameAppointment> appointments = response.getAppointments();
                if (Utility.isEmpty(appointments)) {
                    return null;
                }
                // Any id the server returns that is not among the pending rows gets null, which
                // counts as false. Example: game 5 with remind true and game 7 with remind false
                // give an auto-download for 5 and a notification for 7.
                for (GameAppointmentResponse.GameAppointment appointment : appointments) {
                    Boolean remind = remindState.get(appointment.getId());
                    appointment.setAutoDownload(remind != null && remind.booleanValue());
                }
                return appointments;
            }

            private void doDownload(GameAppointmentResponse.GameAppointment appointment) {
                KKDownloaderFacade.create(appointment.toDownloadRequest()).startDownload();
            }

            private void doNotification(final GameAppointmentResponse.GameAppointment appointment) {
                NotificationInfo info = new NotificationInfo();
                info.setTitle(appointment.getTitle());
                info.setContent(appointment.getContent());
                // The notification removes itself once it is clicked or handled.
                info.setAutoRemoveNotification(true);
                // The id is added to the event name, so each appointment has its own key. For
                // example, id 42 gives "EVENT_NOTIFICATION_CLICK_GAME_APPOINTMENT42".
                String clickEvent = "EVENT_NOTIFICATION_CLICK_GAME_APPOINTMENT" + appointment.getId();
                info.setClickEvent(clickEvent);
                // Every appointment registers its handler under its own event key, so a click opens
                // the hybrid page of the appointment that the notification shows.
                NotificationHelper.registerNotificationHandler(clickEvent,
                        new NotificationHandler() {
                            @Override
                            public void handleDownloadNotification(Intent intent) {
                                KKWebAgentManager.INSTANCE.launch(KKMHApp.getInstance(),
                                        LaunchHybrid
                                                .create(appointment.getHybridUrl())
                                                .title(appointment.getTitle())
                                                .setPath(appointment.getHybridFallback()));
                            }
                        });
                NotificationHelper.showNotification(info);
            }
        });
    }

}
