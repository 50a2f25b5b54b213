/*
 * Builds a fresh list of MIME types and type prefixes for each instance, which AttachmentLoader
 * tests with startsWith. Because of that test, a bare prefix such as "text" covers every subtype,
 * while the full application entries match only that exact type or longer strings that begin with
 * it.
 */
package com.talmero.CommunityConnectForJJSConnect.Services;

import android.content.Context;

import java.util.ArrayList;

public class SupportedMimeTypes {
    private static final String logTag = SupportedMimeTypes.class.getSimpleName();

    Context context;

    ArrayList<String> mimeTypes;

    public SupportedMimeTypes(Context context) {
        this.context = context;

        mimeTypes = new ArrayList<>();
        // Supported application mime types

        mimeTypes.add("text");
        //pdf
        mimeTypes.add("application/pdf");
        //word
        mimeTypes.add("application/msword");
        //new word
        mimeTypes.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        //excel
        mimeTypes.add("application/vnd.ms-excel");
        //new excel
        mimeTypes.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        //power point
        mimeTypes.add("application/vnd.ms-powerpoint");
        // new power point
        mimeTypes.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");


        // Example: image/jpeg and image/png both start with "image", so both match this one entry.
        mimeTypes.add("image");
        mimeTypes.add("audio");

        //video
        mimeTypes.add("video");

        //zip files
        mimeTypes.add("application/x-rar-compressed");
        mimeTypes.add("application/octet-stream");
        mimeTypes.add("application/zip");
        // Adding application/octet-stream a second time changes nothing, since both entries lead
        // to code 5 in AttachmentLoader.
        mimeTypes.add("application/octet-stream");
    }
}
