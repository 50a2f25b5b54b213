package com.talmero.CommunityConnectForJJSConnect.selection;

/**
 * Plain mutable holder; every field is public and starts unset.
 */
public final class SummaryRecord {
    public int type;
    public String title;
    public String subtitle;
    public String detail;
    public String note;
    public String extra;
}
