/*
 * Maps a file path or url to a mime type, opens a local file in whatever app can view it, and
 * picks a small drawable for a file name. openFile gets its type from getMimeType on the file's
 * path, so the viewer sees the same extension-based type. getFileIconRes works on its own, by
 * case-sensitive substring tests on the name.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.R;

import java.io.File;
import java.io.IOException;

/**
 * The helper class for attachments: mime type lookup, opening a file and
 * choosing an icon by file extension.
 *
 */
public final class AttachmentUtils {
    /**
     * The extension is taken from the url. An extension MimeTypeMap does not know gives
     * application/octet-stream.
     */
    public static String getMimeType(String url) {
        String type = null;
        // Only the text after the last dot counts, so "files/report.pdf" gives "pdf" and the map
        // returns application/pdf.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The caller never gets null, because any extension MimeTypeMap cannot map falls back to
        // the generic binary type.
        return type != null ? type : "application/octet-stream";
    }
    public static void openFile(Context context, File url) throws IOException {
        Uri uri = Uri.fromFile(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The empty-string prefix only turns the value into text; getMimeType already returns a
        // non-null type.
        intent.setDataAndType(uri, "" + getMimeType(url.getPath()));
        // NEW_TASK lets this start a viewer even when the context passed in is not an Activity,
        // such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open this file.", Toast.LENGTH_SHORT).show();
        }
    }
    public static int getFileIconRes(String fileName) {
        int res = R.drawable.attach_white;

        // Checks run in order and use contains, not endsWith, so "notes.txt.jpg" is treated as a
        // document and "Photo.JPG" matches no group at all and keeps the default.
        if (fileName.toString().contains(".doc") || fileName.toString().contains(".iso")
                || fileName.toString().contains(".zip") || fileName.toString().contains(".rar")
                || fileName.toString().contains(".txt") || fileName.toString().contains(".xlsx")
                || fileName.toString().contains(".xls") || fileName.toString().contains(".ppt")
                || fileName.toString().contains(".pptx") || fileName.toString().contains(".csv")
                || fileName.toString().contains(".docx") || fileName.toString().contains(".dotx")
                || fileName.toString().contains(".pdf")) {
            // This branch sets the same icon as the default, but it still matters: once a document
            // name matches, the image, sound and video tests are skipped, so "a.zip.png" keeps
            // attach_white.
            res = R.drawable.attach_white;
        } else if (fileName.toString().contains(".jpg")
                || fileName.toString().contains(".bmp")
                || fileName.toString().contains(".gif")
                || fileName.toString().contains(".jpeg")
                || fileName.toString().contains(".png")) {
            res = R.drawable.images_white;
        } else if (fileName.toString().contains(".aac")
                || fileName.toString().contains(".wav")
                || fileName.toString().contains(".mp3")) {
            res = R.drawable.sound_white;
        } else if (fileName.toString().contains(".3gp")
                || fileName.toString().contains(".mpg")
                || fileName.toString().contains(".mpeg")
                || fileName.toString().contains(".mpe")
                || fileName.toString().contains(".flv")
                || fileName.toString().contains(".mp4")
                || fileName.toString().contains(".avi")) {
            res = R.drawable.video_white;
        }

        // A name that matches no group, such as "data.bin", returns attach_white.
        return res;
    }
}
