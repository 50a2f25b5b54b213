/*
 * Sends the PDF at fragment.pdfFilePath to PrintDialogActivity with a fixed title. It does so only
 * when NetworkUtils reports a connection; otherwise a short toast asks the user to retry. The
 * dialog is dismissed on both paths.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;

import java.io.File;

/**
 * Shows print dialog to select printer.
 */
final class PrintPdfClickListener implements View.OnClickListener {
    final MemberListFragment fragment;
	final Dialog dialog;
    
    PrintPdfClickListener(final MemberListFragment fragment, final Dialog dialog) {
        this.fragment = fragment;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(!NetworkUtils.isNetworkAvailable(fragment.context)) {
            Toast.makeText(fragment.context, "Network connection not available, Please try later", Toast.LENGTH_SHORT).show();
        } else {
            final File file = new File(fragment.pdfFilePath);
            // Run Print Dialog Intent
            final Intent printIntent = new Intent(fragment.context,PrintDialogActivity.class);
            printIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
            printIntent.putExtra("title", "Members Directory Address Labels");
            fragment.startActivity(printIntent);
        }
		dialog.dismiss();
    }
}
