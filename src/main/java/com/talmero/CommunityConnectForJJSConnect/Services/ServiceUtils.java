package com.talmero.CommunityConnectForJJSConnect.Services;

/**
 * Held by AddNewMember; it has no members.
 */
public final class ServiceUtils {
}
