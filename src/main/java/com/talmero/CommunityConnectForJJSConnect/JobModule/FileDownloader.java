/*
 * Downloads a url into a local file with a plain URLConnection, copying 8 KB at a time. When the
 * server sends a length, it writes exactly that many bytes. If the body is shorter, or any write
 * or close fails, the partial file is deleted. Every IOException is swallowed, so a caller can
 * only tell success by checking that the output file exists.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * The helper class built for Downloading the files from the internet for the given url.
 */

public final class FileDownloader {
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/"), url.length());
    }

    public static void download(String url, File outputFile) {
        Log.i("ACT", "Path : " + outputFile.getAbsolutePath());
        Log.v("FileDownloder", "url " + url);
        Log.v("FileDownloder", "outputFile " + outputFile);
        try {
            URL u = new URL(url);
            URLConnection c = u.openConnection();
            // Asking for an uncompressed body keeps the Content-Length equal to the number of
            // bytes the stream returns.
            c.setRequestProperty("Accept-Encoding", "identity");
            // This is -1 when the server sends no length; the loop then copies until the stream
            // ends.
            int contentLength = c.getContentLength();
            Log.v("FileDownloder", "contentLength " + contentLength);

            DataInputStream stream = new DataInputStream(c.getInputStream());
            boolean complete = false;
            try {
                DataOutputStream fos = new DataOutputStream(new FileOutputStream(outputFile));
                try {
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    int read;
                    // With a known length, reading stops as soon as that many bytes are written,
                    // even if the server sends more.
                    while ((contentLength < 0 || total < contentLength)
                            && (read = stream.read(buffer)) != -1) {
                        int toWrite = read;
                        // Trims the last chunk: with length 10000, total 8192 and read 8192, only
                        // 1808 bytes are written.
                        if (contentLength >= 0 && total + read > contentLength) {
                            toWrite = (int) (contentLength - total);
                        }
                        fos.write(buffer, 0, toWrite);
                        total += toWrite;
                    }
                    // A body that ends early, e.g. 9000 of 10000 bytes, raises EOFException.
                    // complete stays false, so the finally block deletes the file.
                    if (contentLength >= 0 && total < contentLength) {
                        throw new EOFException();
                    }
                    fos.flush();
                    complete = true;
                } finally {
                    fos.close();
                    // Runs after close, so a failed or short download leaves no file behind.
                    if (!complete) {
                        outputFile.delete();
                    }
                }
            } finally {
                stream.close();
            }
        } catch (FileNotFoundException ignored) {

        } catch (IOException ignored) {

        }
    }
}
