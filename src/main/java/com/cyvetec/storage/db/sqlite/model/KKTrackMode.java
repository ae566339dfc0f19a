/*
 * Reads and cleans up KKTrack rows. queryTracks selects rows that match one track key and have
 * status 0, oldest create_time first, then copies each into a new instance of the requested
 * subclass. deleteUsed removes rows with status 1, leaving pending status-0 rows in place.
 */
package com.cyvetec.storage.db.sqlite.model;

import com.cyvetec.comic.business.tracker.bean.KKTrack;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.db.Utils;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class KKTrackMode {

    /**
     * Returns null when no rows match. Otherwise it builds a new object per row with clazz's
     * no-argument constructor and copies the id, key, status and fields C1 through C25. The cast
     * to T is unchecked, so clazz must be T or a subclass of it.
     */
    public static <T extends KKTrack> List<T> queryTracks(String trackKey, Class<? extends KKTrack> clazz) {
        List<KKTrack> tracks = KKMHDBManager.getInstance().queryMany(KKTrack.class,
                Utils.and(Utils.equal("track_key"), Utils.equal("status", 0))
                        + Utils.asc("create_time"), new String[]{trackKey});
        if (Utility.isEmpty((Collection) tracks)) {
            return null;
        }
        List<T> temp = new ArrayList<>(tracks.size());
        try {
            for (KKTrack track : tracks) {
                T t = (T) clazz.newInstance();
                t.id = track.id;
                t.trackKey = track.trackKey;
                t.status = track.status;
                t.setC1(track.getC1());
                t.setC2(track.getC2());
                t.setC3(track.getC3());
                t.setC4(track.getC4());
                t.setC5(track.getC5());
                t.setC6(track.getC6());
                t.setC7(track.getC7());
                t.setC8(track.getC8());
                t.setC9(track.getC9());
                t.setC10(track.getC10());
                t.setC11(track.getC11());
                t.setC12(track.getC12());
                t.setC13(track.getC13());
                t.setC14(track.getC14());
                t.setC15(track.getC15());
                t.setC16(track.getC16());
                t.setC17(track.getC17());
                t.setC18(track.getC18());
                t.setC19(track.getC19());
                t.setC20(track.getC20());
                t.setC21(track.getC21());
                t.setC22(track.getC22());
                t.setC23(track.getC23());
                t.setC24(track.getC24());
                t.setC25(track.getC25());
                temp.add(t);
            }
        } catch (Exception e) {
            if (LogUtil.isLogEnabled) {
                e.printStackTrace();
            }
        } finally {
            // Returning from finally hands back whatever was copied before a failure. If the third
            // row fails, the caller gets a list with two items and no error.
            return temp;
        }
    }

    public static void deleteUsed() {
        // Only status-1 rows are deleted; status-0 rows stay and can still be read by queryTracks.
        KKMHDBManager.getInstance().delete(KKTrack.class, Utils.equal("status"), new String[]{String.valueOf(1)},
                null);
    }

}
