/*
 * Stores game appointments through KKMHDBManager, using status 0 for pending and 1 for completed.
 * saveAsync writes a new row with status 0 on the manager's executor. queryPending returns the
 * status-0 rows. markCompleted sets status 1 on the rows whose ids it is given, so those rows stop
 * appearing in queryPending.
 */
package com.cyvetec.storage.db.sqlite.model;

import android.content.ContentValues;

import com.cyvetec.library.base.listener.ICallback;
import com.cyvetec.library.db.Utils;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;

import java.util.List;

public class GameAppointmentModel {
    public int gameId;
    public boolean remind;
    public int status;

    public GameAppointmentModel() {

    }

    public GameAppointmentModel(int appointmentGameId, boolean appointmentGameRemind, int appointmentStatus) {
        gameId = appointmentGameId;
        remind = appointmentGameRemind;
        status = appointmentStatus;
    }

    public static List<GameAppointmentModel> queryPending() {
        return KKMHDBManager.getInstance().queryMany(GameAppointmentModel.class,
                Utils.equal("status"), new String[]{String.valueOf(0)});
    }

    /**
     * Passes a null selection and null arguments, so it returns the ids of every row whatever its
     * status, not only pending ones.
     */
    public static List<Long> queryIds() {
        return KKMHDBManager.getInstance().getIds(GameAppointmentModel.class,
                null, null);
    }

    /**
     * Runs inside the manager's execute task, so the listener is called from that task rather than
     * before this method returns; it gets 1 when insertOrUpdate succeeds and 0 otherwise, and may
     * be null.
     */
    public static void saveAsync(final int gameId, final boolean isRemind, final ICallback<Integer> listener) {
        KKMHDBManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 新记录以 status 0 保存
                int isSuccess = KKMHDBManager.getInstance().insertOrUpdate(new GameAppointmentModel(gameId, isRemind, 0)) ? 1 : 0;
                if (listener != null) {
                    listener.onCallback(isSuccess);
                }
            }
        });
    }

    public static void markCompleted(List<Long> ids) {
        ContentValues c = new ContentValues();
        // Each row whose id is in ids gets status 1, which keeps it out of the status-0 query in
        // queryPending.
        c.put("status", 1);
        KKMHDBManager.getInstance().update(GameAppointmentModel.class, ids, c, null);
    }
}
