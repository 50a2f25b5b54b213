/*
 * Starts PrintDialogActivity for the PDF at pdfPath when a network is available. It passes the
 * file as data typed application/pdf, together with a title extra. Offline it shows a short toast
 * instead, and the dialog is dismissed in both cases.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;

final class MembersActiivity$24 implements View.OnClickListener {
    final MembersActiivity activity;
    final Dialog dialog;

    MembersActiivity$24(MembersActiivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The network check comes first, so without a connection the print screen is never opened.
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            File path = new File(activity.pdfPath);
            // Display the dialog to initiate printing
            Intent launchIntent = new Intent(activity.context, PrintDialogActivity.class);
            // The PDF reaches PrintDialogActivity only as the intent's data URI, together with its
            // MIME type.
            launchIntent.setDataAndType(Uri.fromFile(path), "application/pdf");

            launchIntent.putExtra("title", "Android print demo");
            launchIntent.setFlags(65536);
            activity.startActivity(launchIntent);
        } else
            Toast.makeText(activity.context, "Network connection not available, Please try later", Toast.LENGTH_SHORT).show();
        dialog.dismiss();

    }
}
