/*
 * Opens the fragment's last generated PDF in an external viewer, then closes the dialog whatever
 * happens. If no file exists at lastPdfPath, nothing is launched. If no app handles
 * application/pdf, a long toast says so.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Shows pdf file in external pdf reader app
 */
final class OpenPdfClickListener implements View.OnClickListener {
    final MemberListFragment fragment;
	final Dialog dialog;
    
    OpenPdfClickListener(final MemberListFragment fragment, final Dialog dialog) {
        this.fragment = fragment;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Open the generated PDF using Intent:viewPDF
        final File file = new File(fragment.lastPdfPath);
        if (file.exists()) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            // CLEAR_TOP: if the viewer activity is already in this task, the activities above it
            // are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                fragment.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(fragment.context, "No Application available to view pdf", Toast.LENGTH_LONG).show();
            }
        }
        
		// Reached on every path: missing file, failed launch or success.
		dialog.dismiss();
    }

}
