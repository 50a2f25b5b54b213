package com.talmero.CommunityConnectForJJSConnect.JobModule;

/**
 * One job or question of the server's requirement list (call FRQ), a field for each JSON field.
 */
public class JobRequest {
    public String reqId;
    public String reqType;
    public String userId;
    public String title;
    public String description;
    public String attachment;
    public String lat;
    public String lon;
    public String city;
    public String state;
    public String country;
    public String pincode;
    public String contactNo;
    public String expirationDate;
    public String timestamp;
    public String updateTimestamp;
    public String status;
    public String countReply;
}
