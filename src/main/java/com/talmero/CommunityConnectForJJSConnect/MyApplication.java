package com.talmero.CommunityConnectForJJSConnect;

import android.app.Application;
import android.database.Cursor;

import com.google.android.gms.b.e;
import com.google.android.gms.b.i;

import java.util.HashMap;

public class MyApplication extends Application {
    Boolean debugEnabled;
    Boolean trackingEnabled;
    Boolean dryRunEnabled;
    Boolean analyticsEnabled;
    public enum TrackerId {
        APP_TRACKER,
        GLOBAL_TRACKER,
        E_COMMERCE_TRACKER
    }

    /**
     * Holds one tracker per TrackerId, filled lazily by getTracker.
     */
    HashMap<TrackerId, i> trackers = new HashMap<TrackerId, i>();

    public int count=0;
    Cursor pendingCursor,queryCursor,cachedCursor,listCursor,recentCursor ;

    public final int getCount() {
        return count;
    }

    /**
     * Returns the tracker for the given id, creating it on first use.
     */
    public final synchronized i getTracker(TrackerId trackerId) {
        // The method is synchronized, so two threads asking for the same id cannot both create and
        // store a tracker. Every id is filled by the same calls, so the ids differ only as map
        // keys.
        if (!trackers.containsKey(trackerId)) {

            e analytics = e.a(this);
            i t = analytics.b();

            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);

    }
}
