/*
 * Opens the PDF at the activity's pdfPath in an external viewer when the file exists. It shows a
 * toast if no app can view PDFs, and it always dismisses the dialog afterward.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class MembersActiivity$21 implements View.OnClickListener {
    final MembersActiivity activity;
    final Dialog dialog;

    MembersActiivity$21(MembersActiivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {


        File path = new File(activity.pdfPath);
        // A missing file skips the viewer without any message; only the dismiss below still runs.
        if (path.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(path), "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // startActivity throws ActivityNotFoundException when no installed app accepts an
                // application/pdf view intent, so this catch shows a toast instead of crashing.
                Toast.makeText(activity.context, "No Application available to view pdf", Toast.LENGTH_LONG).show();
            }
        }
        dialog.dismiss();

    }
}
