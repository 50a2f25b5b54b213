package com.talmero.CommunityConnectForJJSConnect.JobModule;

/**
 * Screen state of the job module. The selected request itself is held in JobDetails.
 */
public final class AppState {
    // The file-type icon chosen for the reply row being bound.
    public static int fileIconRes;
    // Set when an applicant's status changed, so JobActivity reloads its STATUS tab.
    public static boolean reloadStatus;
}
