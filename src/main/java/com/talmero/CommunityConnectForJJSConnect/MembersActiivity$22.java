package com.talmero.CommunityConnectForJJSConnect;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class MembersActiivity$22 implements View.OnClickListener {
    final MembersActiivity activity;
    final Dialog dialog;

    MembersActiivity$22(MembersActiivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {


        // Sends the PDF at pdfPath as an attachment. The "message/rfc822" type steers the chooser to mail
        // handlers. Recipient, subject and body are fixed text, and the dialog closes right after
        // the chooser starts.
        Uri uri = Uri.fromFile(new File(activity.pdfPath));
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"recipient@mail.example", ""});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Test");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "This is email's message");

        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);


        activity.startActivity(Intent.createChooser(emailIntent, "Send mail using"));
        dialog.dismiss();
    }
}
