/*
 * Builds the title bar shared by the app's screens and hosts each subclass's own layout below it.
 * onCreate installs title_activity through the superclass, finds its four icons and sends their
 * clicks to onClick. The overridden setContentView then inflates a subclass layout into the
 * ll_linBase container. onClick opens the chosen section and picks a slide animation from four
 * flags kept on MyApplication, which record the section opened last. It then rewrites those flags
 * for the section being opened, so the next screen can choose its own transition. Subclasses must
 * call super.onCreate before setContentView, because baseLayout is only assigned there.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.appinvite.AppInviteInvitation;

import com.talmero.CommunityConnectForJJSConnect.country.GcmUserDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;

/**
 * Extending this activity gives a screen the title bar for free, and its own layout goes in with
 * the usual setContentView call.
 */
public class TitleBarActivity extends AppCompatActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    public static String TAG = TitleBarActivity.class.getSimpleName();
    LinearLayout baseLayout;
    int tabIndex = 0;
    /**
     * Created in onCreate and used only by the announcement icon, to find the chat partner's row
     * by customer id.
     */
    GcmUserDao dbHelper;
    /**
     * Set to this in onCreate, and used for the DAO, PersonalDetailsStore and the error toast.
     */
    Context context;
    /**
     * The four protected icon views are bound in onCreate and stay null until super.onCreate has
     * run in a subclass.
     */
    protected ImageView appLogoView;
    protected ImageView communityLogoView;
    protected ImageView directoryIcon;
    protected ImageView announcementIcon;
    /**
     * Holds this instance from onResume until onPause or onDestroy, so it is non-null only while
     * the screen is in the foreground.
     */
    private Activity resumedActivity = null;

    /**
     * Clears the field only when it refers to this very activity.
     */
    private void clearResumedActivity() {

        if (resumedActivity != null && resumedActivity.equals(this)) {
            resumedActivity = null;
        }
    }

    // invite from App
    public void inviteFriends() {
        // Builds the invitation from the title and call-to-action string resources plus a fixed
        // message and deep link, and starts it with request code 0.
        startActivityForResult(
                new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                        .setMessage("Community Connect - An amazing app to connect with our Community community!")
                        .setDeepLink(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app&hl=en"))
                        .setCallToActionText(getString(R.string.invitation_cta))
                        .build(), 0);
    }

    @Override
    public void onClick(View v) {
        Intent nextScreen = new Intent();

        // The flags are copied before the switch because each branch overwrites them, and the
        // animation must reflect the section being left rather than the one being opened.
        Boolean flagSettings = ((MyApplication) this.getApplication()).flagSettings;
        Boolean flagAnnouncements = ((MyApplication) this.getApplication()).flagAnnouncements;
        Boolean flagChats = ((MyApplication) this.getApplication()).flagChats;
        Boolean flagHelpDesk = ((MyApplication) this.getApplication()).flagHelpDesk;
        switch (v.getId()) {
            // This is Member or Directory Switch
            case R.id.iv_directory:
                Intent tabact = new Intent(TitleBarActivity.this,
                        MembersActiivity.class);
                tabact.putExtra("isClicked", "ll_members");
                startActivity(tabact);
                // The first true flag wins, checked in the order settings, announcements, chats,
                // help desk. For example, coming from Settings slides right-in/left-out. When
                // flagAnnouncements is already true, the directory is the current section, and the
                // empty branch leaves the default transition.
                if (flagSettings) {
                    TitleBarActivity.this.overridePendingTransition(
                            R.anim.push_right_in, R.anim.push_left_out);
                } else if (flagAnnouncements) {

                } else if (flagChats) {
                    TitleBarActivity.this.overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_right_out);
                } else if (flagHelpDesk) {
                    TitleBarActivity.this.overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_right_out);
                } else {
                    TitleBarActivity.this.overridePendingTransition(
                            R.anim.push_down_in, R.anim.push_down_out);
                }
                ((MyApplication) this.getApplication()).flagSettings = false;
                ((MyApplication) this.getApplication()).flagAnnouncements = true;
                ((MyApplication) this.getApplication()).flagChats = false;
                ((MyApplication) this.getApplication()).flagHelpDesk = false;
                // Finishing removes this screen from the back stack, so back does not return to
                // it.
                finish();
                break;
            case R.id.appLogo:
                nextScreen = new Intent(TitleBarActivity.this,
                        SettingActivity.class);
                startActivity(nextScreen);
                if (flagSettings) {

                } else if (flagAnnouncements) {
                    TitleBarActivity.this.overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_right_out);
                } else if (flagChats) {
                    TitleBarActivity.this.overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_right_out);
                } else if (flagHelpDesk) {
                    TitleBarActivity.this.overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_right_out);
                } else {
                    TitleBarActivity.this.overridePendingTransition(
                            R.anim.push_down_in, R.anim.push_down_out);
                }
                ((MyApplication) this.getApplication()).flagSettings = true;
                ((MyApplication) this.getApplication()).flagAnnouncements = false;
                ((MyApplication) this.getApplication()).flagChats = false;
                ((MyApplication) this.getApplication()).flagHelpDesk = false;
                break;
            // Opens the chat for the current customer
            case R.id.iv_announcement:
                PersonalDetailsStore psd=new PersonalDetailsStore(context);
                // The customer id kept in MyApplication.count is the key for the GcmUserDao
                // lookup.
                int custId = ((MyApplication) TitleBarActivity.this.getApplication()).count;
                Log.v(TAG, "Cust id in Titlebar :" + custId);
                Cursor cursor = dbHelper.queryByCustId(custId);
                // The chat opens only when the query returns at least one row, and only the first
                // row's id, reg id, mobile and display name are read.
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.moveToFirst();
                    String pubchatid = cursor.getString(cursor
                            .getColumnIndex(GcmUserDao.idColumn));
                    String regIdVal = cursor.getString(cursor
                            .getColumnIndex(GcmUserDao.regIdColumn));
                    String mobileVal = cursor.getString(cursor
                            .getColumnIndex(GcmUserDao.mobileColumn));
                    String publisherNameVal = cursor.getString(cursor
                            .getColumnIndex(GcmUserDao.displayNameColumn));

                    // The value from PersonalDetailsStore.getRegId is sent to ChatActivity as
                    // FIELD_REG_ID_FROM, with the row's reg id as FIELD_REG_ID_TO.
                    String publisherPhotoPathVal = psd.getRegId();

                    Intent chatintent = new Intent(this, ChatActivity.class);
                    chatintent.putExtra(GcmUserDao.mobileColumn, mobileVal);
                    chatintent.putExtra(GcmUserDao.displayNameColumn,
                            publisherNameVal);
                    chatintent.putExtra(ChatActivity.FIELD_REG_ID_TO,
                            regIdVal);
                    chatintent.putExtra(ChatActivity.FIELD_REG_ID_FROM,
                            publisherPhotoPathVal);
                    startActivity(chatintent);
                    // Coming from either Settings or the directory slides right-in/left-out, and
                    // an already-open chat keeps the default transition.
                    if (flagSettings) {
                        TitleBarActivity.this.overridePendingTransition(
                                R.anim.push_right_in, R.anim.push_left_out);
                    } else if (flagAnnouncements) {
                        TitleBarActivity.this.overridePendingTransition(
                                R.anim.push_right_in, R.anim.push_left_out);
                    } else if (flagChats) {

                    } else if (flagHelpDesk) {
                        TitleBarActivity.this.overridePendingTransition(
                                R.anim.push_left_in, R.anim.push_right_out);
                    } else {
                        TitleBarActivity.this.overridePendingTransition(
                                R.anim.push_down_in, R.anim.push_down_out);
                    }
                    ((MyApplication) this.getApplication()).flagSettings = false;
                    ((MyApplication) this.getApplication()).flagAnnouncements = false;
                    ((MyApplication) this.getApplication()).flagChats = true;
                    ((MyApplication) this.getApplication()).flagHelpDesk = false;
                    finish();
                } else {
                    // When no row exists for custId, no screen is opened and the flags are left
                    // unchanged, so the next transition still follows the previous section.
                    String deletedMsg = "Oops! Looks like some changes/updates to your system have messed up with some of the required services. Kindly reinstall the app." ;
                    for (int i = 0; i < 3; i++) {
                        Toast.makeText(context,
                                deletedMsg,
                                Toast.LENGTH_LONG).show();
                    }
                }
                // The cursor is closed on both paths. The null check covers a query that returned
                // no cursor at all.
                if (cursor != null) {
                    cursor.close();
                }
                break;
            case R.id.communityLogo:
                // The community logo opens the help-desk section, which is why flagHelpDesk is the
                // flag set afterwards.
                Intent intent = new Intent(this, Community.class);
                startActivity(intent);
                if (flagSettings) {
                    TitleBarActivity.this.overridePendingTransition(
                            R.anim.push_right_in, R.anim.push_left_out);
                } else if (flagAnnouncements) {
                    TitleBarActivity.this.overridePendingTransition(
                            R.anim.push_right_in, R.anim.push_left_out);
                } else if (flagChats) {
                    TitleBarActivity.this.overridePendingTransition(
                            R.anim.push_right_in, R.anim.push_left_out);
                } else if (flagHelpDesk) {

                } else {
                    TitleBarActivity.this.overridePendingTransition(
                            R.anim.push_down_in, R.anim.push_down_out);
                }
                ((MyApplication) this.getApplication()).flagSettings = false;
                ((MyApplication) this.getApplication()).flagAnnouncements = false;
                ((MyApplication) this.getApplication()).flagChats = false;
                ((MyApplication) this.getApplication()).flagHelpDesk = true;
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this call comes before
        // super.onCreate and setContentView.
        this.supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        // Calling super.setContentView skips this class's override, which would try to inflate
        // into baseLayout while it is still null.
        super.setContentView(R.layout.title_activity);
        context=this;
        dbHelper = new GcmUserDao(context);
        baseLayout = (LinearLayout) findViewById(R.id.ll_linBase);
        appLogoView = (ImageView) findViewById(R.id.appLogo);
        communityLogoView = (ImageView) findViewById(R.id.communityLogo);
        directoryIcon = (ImageView) findViewById(R.id.iv_directory);
        announcementIcon = (ImageView) findViewById(R.id.iv_announcement);
        // All four icons share the single onClick handler, which tells them apart by view id.
        appLogoView.setOnClickListener(this);
        communityLogoView.setOnClickListener(this);
        directoryIcon.setOnClickListener(this);
        announcementIcon.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        this.clearResumedActivity();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onPause() {
        this.clearResumedActivity();
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Recorded after super.onResume, and undone in onPause and onDestroy through
        // clearResumedActivity.
        resumedActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Inflates subclass layouts into the base container below the title bar
    @Override
    public void setContentView(int layoutResID) {
        // inflate with baseLayout as root attaches the subclass views as its children. If
        // baseLayout were still null, the view would be inflated but never attached to the screen.
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutResID, baseLayout);
    }
}
