package com.talmero.CommunityConnectForJJSConnect.common;

/**
 * The occupation name of the member MemberDetails shows.
 */
public final class Globals {
    public static String occupation = "";
}
