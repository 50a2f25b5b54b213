/*
 * Shows a yes/no prompt, then a list of seven administrators, and lets the user reach the chosen
 * one by SMS, phone call or email. onClick closes the screen on no and swaps the prompt for the
 * list on yes. On a row tap it pairs that row's position with the matching entry of the parallel
 * phoneNumbers and emails arrays and the name shown in the row. contactThrough opens a BottomSheet
 * built from mob_menu, and its message and email options replace the list with a name field and
 * rebind actionButton to send through an SMS or mail intent. The option picked last decides what
 * actionButton does.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.widgets.BottomSheet.BottomSheet;

public class ContactAdminActivity extends Activity implements View.OnClickListener {

    /**
     * admin1Text to admin7Text supply the display names that row taps pass to contactThrough;
     * actionButton's click handler is replaced each time the message or email option is chosen.
     */
    TalmeroTextView admin1Text, admin2Text, admin3Text, admin4Text, admin5Text, admin6Text, admin7Text,
            noButton, yesButton, contactMsgText, actionButton, msgTitleText;
    EditText nameEdit;
    Typeface typeface;
    LinearLayout row1Layout, row2Layout, row3Layout, row4Layout, row5Layout, row6Layout, row7Layout, contactMsgLayout, nameLayout;
    String bottomSheetTitle;
    ScrollView adminListScroll;
    /**
     * userName and messageBody are rebuilt from the name field on every send tap.
     */
    String userName,messageBody;
    /**
     * emails and phoneNumbers are parallel arrays: index i belongs to row i+1, so ll_row1 uses
     * index 0. Both must keep the same order as the rows and hold seven entries.
     */
    String emails[] = {"admin1@mail.example", "admin2@mail.example", "admin3@mail.example",
            "admin4@mail.example", "admin5@mail.example", "admin6@mail.example", "admin7@mail.example"},
            selectedPhone, selectedEmail, selectedName;
    String phoneNumbers[] = {"5550100001", "5550100002", "5550100003", "5550100004", "5550100005", "5550100006", "5550100007"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This one layout holds both the yes/no prompt (ll_contact_msg) and the admin list scroll
        // view; onClick switches which of them is visible.
        setContentView(R.layout.custom_alert_dialog_list_ref);
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/Dosis-Medium.ttf");
        // On API 21 and above the window draws the status bar itself and gives it the dark red
        // header colour; older versions keep the system default.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.header_color_red_dark));
        }

        admin1Text = (TalmeroTextView) findViewById(R.id.txtAdmin1);
        admin2Text = (TalmeroTextView) findViewById(R.id.txtAdmin2);
        admin3Text = (TalmeroTextView) findViewById(R.id.txtAdmin3);
        admin4Text = (TalmeroTextView) findViewById(R.id.txtAdmin4);
        admin5Text = (TalmeroTextView) findViewById(R.id.txtAdmin5);
        admin6Text = (TalmeroTextView) findViewById(R.id.txtAdmin6);
        admin7Text = (TalmeroTextView) findViewById(R.id.txtAdmin7);
        actionButton = (TalmeroTextView) findViewById(R.id.btn_action);
        msgTitleText = (TalmeroTextView) findViewById(R.id.msg_title);
        nameEdit = (EditText) findViewById(R.id.getName);
        nameEdit.setTypeface(typeface);
        adminListScroll = (ScrollView) findViewById(R.id.scv_admin_list);
        yesButton = (TalmeroTextView) findViewById(R.id.btn_yes);
        noButton = (TalmeroTextView) findViewById(R.id.btn_no);
        contactMsgText = (TalmeroTextView) findViewById(R.id.contact_msg);
        row1Layout = (LinearLayout) findViewById(R.id.ll_row1);
        row2Layout = (LinearLayout) findViewById(R.id.ll_row2);
        row3Layout = (LinearLayout) findViewById(R.id.ll_row3);
        row4Layout = (LinearLayout) findViewById(R.id.ll_row4);
        row5Layout = (LinearLayout) findViewById(R.id.ll_row5);
        row6Layout = (LinearLayout) findViewById(R.id.ll_row6);
        row7Layout = (LinearLayout) findViewById(R.id.ll_row7);
        contactMsgLayout = (LinearLayout) findViewById(R.id.ll_contact_msg);
        nameLayout = (LinearLayout) findViewById(R.id.layout_getUserName);

        // The row layouts, not the text views inside them, are the tap targets, and all of them
        // route to this activity's onClick.
        row1Layout.setOnClickListener(this);
        row2Layout.setOnClickListener(this);
        row3Layout.setOnClickListener(this);
        row4Layout.setOnClickListener(this);
        row5Layout.setOnClickListener(this);
        row6Layout.setOnClickListener(this);
        row7Layout.setOnClickListener(this);

        // At first actionButton routes to onClick, which has no case for btn_action, so tapping it
        // does nothing until contactThrough gives it a new listener.
        actionButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_no:
                finish();
                break;
            // Yes hides the prompt and reveals the admin list.
            case R.id.btn_yes:
                contactMsgLayout.setVisibility(View.GONE);
                adminListScroll.setVisibility(View.VISIBLE);
                break;

            // Each row case takes index n-1 from both arrays and the text of its own row. For
            // example, ll_row3 gets its phone and email from index 2 and its name from txtAdmin3.
            case R.id.ll_row1:
                selectedPhone = phoneNumbers[0];
                selectedEmail = emails[0];
                selectedName = admin1Text.getText().toString();
                contactThrough(selectedPhone, selectedEmail, selectedName);
                break;

            case R.id.ll_row2:
                selectedPhone = phoneNumbers[1];
                selectedEmail = emails[1];
                selectedName = admin2Text.getText().toString();
                contactThrough(selectedPhone, selectedEmail, selectedName);
                break;

            case R.id.ll_row3:
                selectedPhone = phoneNumbers[2];
                selectedEmail = emails[2];
                selectedName = admin3Text.getText().toString();
                contactThrough(selectedPhone, selectedEmail, selectedName);
                break;

            case R.id.ll_row4:
                selectedPhone = phoneNumbers[3];
                selectedEmail = emails[3];
                selectedName = admin4Text.getText().toString();
                contactThrough(selectedPhone, selectedEmail, selectedName);
                break;

            case R.id.ll_row5:
                selectedPhone = phoneNumbers[4];
                selectedEmail = emails[4];
                selectedName = admin5Text.getText().toString();
                contactThrough(selectedPhone, selectedEmail, selectedName);
                break;

            case R.id.ll_row6:
                selectedPhone = phoneNumbers[5];
                selectedEmail = emails[5];
                selectedName = admin6Text.getText().toString();
                contactThrough(selectedPhone, selectedEmail, selectedName);
                break;

            case R.id.ll_row7:
                selectedPhone = phoneNumbers[6];
                selectedEmail = emails[6];
                selectedName = admin7Text.getText().toString();
                contactThrough(selectedPhone, selectedEmail, selectedName);
                break;

        }
    }

    /**
     * phone, email and name are final so the nested listeners below can capture them. The sheet
     * title is the upper-cased name between fixed words: a name "admin one" gives "CONTACT ADMIN
     * ONE THROUGH ".
     */
    private void contactThrough(final String phone, final String email, final String name) {
        bottomSheetTitle = "CONTACT " + name.toUpperCase() + " THROUGH ";
        BottomSheet.Builder builder = new BottomSheet.Builder(ContactAdminActivity.this);
        builder.title = bottomSheetTitle;
        // The listener is attached to the builder that menu returns, and show is called on that
        // same returned builder further down.
        BottomSheet.Builder menuBuilder = builder.menu(R.menu.mob_menu);
        menuBuilder.listener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int id) {
                // id is the menu item id of the tapped sheet entry; ids outside message, call and
                // email fall through with no effect.
                switch (id) {
                    case R.id.message:
                        // Choosing message hides the list, shows the name field and rebinds
                        // actionButton, so the SMS is composed only on the next tap of that
                        // button.
                        adminListScroll.setVisibility(View.GONE);
                        nameLayout.setVisibility(View.VISIBLE);
                        msgTitleText.setText("Help " + name + " identify you with your name");
                        actionButton.setText("SEND MESSAGE");
                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // ACTION_SENDTO with an smsto: address opens a messaging app
                                    // with the recipient already filled in; the sms_body extra
                                    // prefills the text.
                                    Uri msg = Uri.parse("smsto:"+phone);
                                    Log.v("","user 0"+userName);

                                    // A blank or whitespace-only name falls back to "Unknown
                                    // Member". Any other name is used untrimmed, so surrounding
                                    // spaces are sent as typed.
                                    if(nameEdit.getText().toString().trim().isEmpty()){
                                        userName = "Unknown Member";
                                        Log.v("","user 2"+userName);
                                        messageBody="From " + userName + "\nHello Admin "+ name +". Kindly please add my name in the Example Community Mobile App";
                                    }else{
                                        userName = nameEdit.getText().toString();
                                        Log.v("","c"+userName);
                                        messageBody="From " + userName + "\nHello Admin "+ name +". Kindly please add my name in the Example Community Mobile App";
                                    }
                                    Intent message = new Intent(Intent.ACTION_SENDTO, msg);
                                    message.putExtra("sms_body",messageBody);
                                    startActivity(message);
                                } catch (Exception e) {
                                    Toast.makeText(ContactAdminActivity.this, "SMS failed, please try again later!", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    // ACTION_CALL places the call at once, without going through the dialer. When
                    // CALL_PHONE is not granted, the tap does nothing: no permission request is
                    // made and no message is shown.
                    case R.id.call:
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + phone));
                        // places the call only when the CALL_PHONE permission is already granted
                        if (ActivityCompat.checkSelfPermission(ContactAdminActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                        {
                            startActivity(callIntent);
                        }
                        break;
                    case R.id.email:
                        // The email option prepares the same name-entry screen as message but
                        // rebinds actionButton to compose a mail.
                        adminListScroll.setVisibility(View.GONE);
                        nameLayout.setVisibility(View.VISIBLE);
                        msgTitleText.setText("Help " + name + " identify you with your name");
                        actionButton.setText("SEND EMAIL");
                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent am = null;
                                if(nameEdit.getText().toString().trim().isEmpty()){
                                    userName = "Unknown Member";
                                    Log.v("","user 4"+userName);
                                }else{
                                    userName = nameEdit.getText().toString();
                                    Log.v("","3"+userName);
                                }
                                // The mailto: data fixes the recipient, the extras carry the
                                // subject and body, and the chooser lets the user pick which mail
                                // app sends it.
                                am = new Intent(Intent.ACTION_SENDTO);
                                am.putExtra(Intent.EXTRA_SUBJECT, "User request for Connect Mobile App");
                                am.putExtra(Intent.EXTRA_TEXT, "From " + userName + "\nHello Admin "+ name +". Kindly please add my name in the Example Community Mobile App");
                                am.setData(Uri.parse("mailto:" + email));
                                startActivity(Intent.createChooser(am, "Send mail using"));
                            }
                        });
                        break;
                }
            }
        };
        // The listener is set before show, so the first tap on the sheet is already handled.
        menuBuilder.show();
    }
}
