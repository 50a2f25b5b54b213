/*
 * Mutable holder of an id, a firm name and a user id.
 */
package com.talmero.CommunityConnectForJJSConnect.model;

public final class ReceiptRecord {
    public int id;
    public String firmName;
    public String userId;
}
