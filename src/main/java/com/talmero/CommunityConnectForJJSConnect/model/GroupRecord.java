/*
 * Mutable holder of a number, a title and a visibility flag.
 */
package com.talmero.CommunityConnectForJJSConnect.model;

public final class GroupRecord {
    public int number;
    public String title;
    public boolean visible;
}
