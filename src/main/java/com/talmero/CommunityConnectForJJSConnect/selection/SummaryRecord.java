/*
 * Mutable holder of a dated item with a title, description, attachment and an attachment count
 * kept as text.
 */
package com.talmero.CommunityConnectForJJSConnect.selection;

public final class SummaryRecord {
    public int id;
    public String date;
    public String title;
    public String description;
    public String attachment;
    public String attachmentCount;
}
