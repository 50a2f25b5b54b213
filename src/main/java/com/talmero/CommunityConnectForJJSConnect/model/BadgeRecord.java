/*
 * Plain holder: EducationDao fills level from column 0 and tag from column 1.
 */
package com.talmero.CommunityConnectForJJSConnect.model;

public final class BadgeRecord {
    public int level;
    public String tag;
    public boolean enabled;
}
