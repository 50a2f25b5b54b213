/*
 * Declares an empty final class with no members or behavior.
 */
package com.talmero.CommunityConnectForJJSConnect.Services;

public final class ReservedHolder
{
}
