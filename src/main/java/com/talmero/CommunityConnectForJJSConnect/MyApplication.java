/*
 * Application object holding app-wide state: a per-id cache of Google Analytics trackers, a
 * counter, flags for the last chosen title bar tab, and several cursor fields. getTracker creates
 * a tracker the first time an id is requested and returns that same object on every later call.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Application;
import android.database.Cursor;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyApplication extends Application {
    /**
     * These Boolean fields are never initialized, so they start as null. Reading one unboxed
     * before it is assigned throws NullPointerException.
     */
    Boolean debugEnabled;
    Boolean trackingEnabled;
    Boolean dryRunEnabled;
    Boolean analyticsEnabled;
    /**
     * Keys of the trackers map; each key, once requested, maps to its own Tracker instance.
     */
    public enum TrackerId {
        APP_TRACKER,
        GLOBAL_TRACKER,
        E_COMMERCE_TRACKER
    }

    HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

    public int count=0;
    // Title bar's last-chosen tab, read unboxed: must start false.
    public Boolean flagSettings = false, flagAnnouncements = false, flagChats = false, flagHelpDesk = false;
    Cursor pendingCursor,queryCursor,cachedCursor,listCursor,recentCursor ;

    public final int getCount() {
        return count;
    }

    /**
     * Returns the tracker for the given id, creating it on first use.
     */
    public final synchronized Tracker getTracker(TrackerId trackerId) {
        // Because the method is synchronized, the check and the put happen atomically. Two threads
        // requesting a new id therefore get the same tracker.
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // Every id gets a tracker built from the same property string, so the ids differ only
            // as separate Tracker objects.
            Tracker t = analytics.newTracker("UA-XXXX-Y");

            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);

    }
}
