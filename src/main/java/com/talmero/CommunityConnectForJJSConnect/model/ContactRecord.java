/*
 * Mutable holder of a contact's id, name and selection flag.
 */
package com.talmero.CommunityConnectForJJSConnect.model;

public final class ContactRecord {
    public int id;
    public String name;
    public boolean selected;
}
