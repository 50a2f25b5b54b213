package com.talmero.CommunityConnectForJJSConnect.model;

/**
 * A pushed member's education, occupation, work and previous work, each a JSON id array.
 */
public final class ProfileData {
    public static String education = "";
    public static String occupation = "";
    public static String work = "";
    public static String prevWork = "";
}
