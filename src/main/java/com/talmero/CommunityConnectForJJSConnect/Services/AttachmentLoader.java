/*
 * Turns a JSON message holding a header text and a list of file URLs into parallel arrays, then
 * downloads the files that the auto-download settings allow. The two-argument constructor parses
 * at once and fills fileLocations, fileNames, fileTypes and filePaths slot by slot.
 * getExistingFiles reads those arrays, so it needs that constructor to have run first. The static
 * downloadDir is shared by every instance and by the static downloadFile, and each two-argument
 * construction resets it. After parsing, sourceUrls is the same array object as fileLocations, so
 * a download overwrites the entry in both.
 */
package com.talmero.CommunityConnectForJJSConnect.Services;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.country.DownloadSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentLoader
{
    private static final String logTag = AttachmentLoader.class.getSimpleName();

    Context context;
    JSONObject json;
    /**
     * Parallel arrays with one slot per file_locations entry: the remote URL, the name from
     * getFileName, a type code (-1 unsupported, 1 document, 2 image or video, 3 audio, 5
     * compressed) and the expected local path.
     */
    String fileLocations[];
    String fileNames[];
    int fileTypes[];
    String filePaths[];
    public static String downloadDir = Environment.getExternalStorageDirectory() + "/JJS Connect";
    public String sourceUrls[], headerMessage;
    String appName;

    public AttachmentLoader(Context context) {
        this.context = context;
    }

    public AttachmentLoader(Context context, JSONObject json) {
        this.context = context;
        this.json = json;
        appName = context.getResources().getString(R.string.app_name);
        downloadDir = Environment.getExternalStorageDirectory() + "/" + appName;

        try {
            // A missing headers, header_message or file_locations key ends up here, so the arrays
            // stay null and only the stack trace records it.
            parseJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result keeps the slash, so ".../docs/a.pdf" gives "/a.pdf", which File(dir, name) still
     * resolves inside dir. A path with no slash makes substring(-1, ...) throw
     * StringIndexOutOfBoundsException.
     */
    public static String getFileName(String path) {
        String fileName = path.substring(path.lastIndexOf("/"), path.length());
        return fileName;
    }

    /**
     * Fetches strUrl with a GET into downloadDir/fileName and returns the absolute path. It
     * returns null when the connection, the name check or any read or write fails with an
     * IOException, and it blocks until the body has been read.
     */
    public static String downloadFile(String fileName, String strUrl) {
        String ls_filePath = null;
        try {
            URL url = new URL(strUrl);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();
            File dir = new File(downloadDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            // Canonical paths resolve "..", so a name such as "../x" lands outside dirPath and is
            // refused before any file is opened. The trailing separator stops a sibling directory
            // such as "JJS Connect2" from passing the prefix test.
            String dirPath = dir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(dirPath)) {
                c.disconnect();
                throw new IOException("File name outside download directory: " + fileName);
            }
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                fos = new FileOutputStream(file);
                is = c.getInputStream();
                int len1 = 0;
                int fileLength = c.getContentLength();
                byte[] buffer1 = new byte[1024];
                while ((len1 = is.read(buffer1)) > 0) {
                    fos.write(buffer1, 0, len1);
                }
                fos.close();
                ls_filePath = file.getAbsolutePath();
            } finally {
                if (fos != null) {
                    fos.close();
                }
                // ls_filePath is set only after the copy finishes, so a failed download deletes
                // its partial file.
                if (ls_filePath == null) {
                    file.delete();
                }
                if (is != null) {
                    is.close();
                }
                c.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.v(logTag, "ls_filePath " + ls_filePath);
        return ls_filePath;
    }

    private void parseJson() throws JSONException {
        SupportedMimeTypes mimeTypes = new SupportedMimeTypes(context);
        JSONObject headersObject = json.getJSONObject("headers");
        headerMessage = headersObject.getString("header_message");

        JSONArray fileLocationsObjectsArray = json.getJSONArray("file_locations");

        try {
            fileLocations = new String[fileLocationsObjectsArray.length()];
            fileNames = new String[fileLocationsObjectsArray.length()];
            fileTypes = new int[fileLocationsObjectsArray.length()];
            filePaths = new String[fileLocationsObjectsArray.length()];

            for (int i = 0; i < fileLocationsObjectsArray.length(); i++) {
                String fileLocation = fileLocationsObjectsArray.getJSONObject(i).getString("file_location");
                String fileName = getFileName(fileLocation);

                fileLocations[i] = fileLocation;
                fileNames[i] = fileName;

                // With no dot, lastIndexOf gives -1, and -1 + 1 = 0, so the whole name becomes the
                // extension.
                String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());

                int type;
                // Get the file type
                MimeTypeMap mMimeTypeMap = MimeTypeMap.getSingleton();
                String mimeType = mMimeTypeMap.getMimeTypeFromExtension(extension.toLowerCase());
                if (mimeType != null) {
                    type = -1;
                    // The loop never breaks, so the last matching entry decides. For example,
                    // image/png matches "image" and gets 2, video/mp4 also gets 2, and
                    // application/json matches nothing and keeps -1.
                    for (int j = 0; j < mimeTypes.mimeTypes.size(); j++) {
                        if (mimeType.startsWith(mimeTypes.mimeTypes.get(j))) {
                            String basicMimeType = mimeTypes.mimeTypes.get(j);
                            if (basicMimeType.equals("image")) {
                                type = 2;
                            } else if (basicMimeType.equals("audio")) {
                                type = 3;
                            } else if (basicMimeType.equals("video")) {
                                type = 2;
                            } else if (basicMimeType.equals("application/x-rar-compressed")||basicMimeType.equals("application/zip")||basicMimeType.equals("application/octet-stream")) {
                                type = 5; //compressed file
                            } else {
                                type = 1; // file
                            }
                        }
                    }
                } else {
                    type = -1;
                }

                fileTypes[i] = type;
                filePaths[i] = downloadDir + "/" + fileName;
            }

            sourceUrls = fileLocations;

        } catch (JSONException e) {
            // Every slot from the failing index onward stays null in all four arrays.
            sourceUrls = fileLocations;
            e.printStackTrace();
        }
    }

    /**
     * Collects the indexes whose type code is not -1, meaning their MIME type matched an entry of
     * SupportedMimeTypes.
     */
    private ArrayList<Integer> getAttachableIndexes() {
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < fileTypes.length; i++) {
            if (fileTypes[i] != -1) {
                indexes.add(i);
            }
        }

        return indexes;
    }

    /**
     * Downloads rather than only listing files. For each supported entry whose type code
     * DownloadSettings.isAutoDownload accepts on the current network, it calls downloadFile and
     * collects the local paths it returns. Failed downloads are left out and keep their remote URL
     * in sourceUrls.
     */
    public ArrayList<String> getExistingFiles() {
        DownloadSettings settings = new DownloadSettings(context);
        ArrayList<String> filePath = new ArrayList<>();
        ArrayList<Integer> attachables = getAttachableIndexes();

        for (int i = 0, attachablesSize = attachables.size(); i < attachablesSize; i++) {
            // The network type is read on every pass, so a change partway through applies to the
            // remaining files.
            int networkType = NetworkUtils.getNetworkType(context);

            if (settings.isAutoDownload(networkType, fileTypes[attachables.get(i)])) {
                String fileLocation = downloadFile(fileNames[attachables.get(i)], fileLocations[attachables.get(i)]);
                if (fileLocation != null) {
                    // Each downloaded file's own slot gets its local path
                    sourceUrls[attachables.get(i)] = fileLocation;
                    filePath.add(fileLocation);
                }
            }
        }

        return filePath;
    }
}
