package com.talmero.CommunityConnectForJJSConnect.JobModule;

/**
 * One application or answer of the server's reply list (call FRP), a field for each JSON field,
 * plus the replier's name from the local directory.
 */
public class JobReply {
    public String repId;
    public String reqId;
    public String userId;
    public String name;
    public String repType;
    public String description;
    public String attachmentUrl;
    // rep_timestamp, "date time"
    public String dateTime;
    public String status;
    public String statusUpdateTimestamp;
    public String updateTimestamp;
    // req_title and req_desc of the request replied to
    public String title;
    public String jobDescription;
    public String parentRepId;
}
