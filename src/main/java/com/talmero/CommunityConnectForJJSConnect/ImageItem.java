/*
 * Serializable holder for one image's URL, date and title, so lists of them can travel in a
 * Bundle.
 */
package com.talmero.CommunityConnectForJJSConnect;

import java.io.Serializable;

public final class ImageItem implements Serializable {

    public String imageUrl;
    String date;
    String title;
}
