/*
 * Mutable holder of a key with a priority and an enabled flag.
 */
package com.talmero.CommunityConnectForJJSConnect.model;

public final class SettingRecord {
    public int priority;
    public String key;
    public boolean enabled;
}
