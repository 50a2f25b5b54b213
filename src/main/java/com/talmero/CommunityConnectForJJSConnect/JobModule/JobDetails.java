package com.talmero.CommunityConnectForJJSConnect.JobModule;

/**
 * The job or question last opened from a list, one field for each field of the server's
 * requirement record. Empty until a row is tapped.
 */
public final class JobDetails {
    public static String reqId = "";
    public static String reqType = "";
    public static String userId = "";
    public static String title = "";
    public static String description = "";
    public static String attachment = "";
    public static String lat = "";
    public static String lon = "";
    public static String city = "";
    public static String state = "";
    public static String country = "";
    public static String pincode = "";
    public static String contactNo = "";
    public static String expirationDate = "";
    public static String timestamp = "";
    public static String updateTimestamp = "";
    public static String status = "";
    // Set to hide the STATUS tab's options menu once.
    public static boolean disableOptionsMenu;
}
