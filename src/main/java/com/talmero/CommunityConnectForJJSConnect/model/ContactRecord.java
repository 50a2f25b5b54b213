package com.talmero.CommunityConnectForJJSConnect.model;

/**
 * Plain mutable holder with public fields and no behaviour.
 */
public final class ContactRecord {
    public int number;
    public String name;
    public boolean active;
}
