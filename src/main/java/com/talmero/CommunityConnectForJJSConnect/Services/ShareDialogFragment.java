/*
 * Shows a dialog asking the user to share or rate the app, with both buttons handled by the host
 * activity. onAttach keeps the activity as listener and fills context when no constructor argument
 * supplied one. onCreateDialog then loads the font, fills the layout and gives listener to both
 * buttons as their click listener, so the host must implement both ShareDialogListener and
 * View.OnClickListener. Touches on either button recolor it through onTouch while the click still
 * goes through.
 */
package com.talmero.CommunityConnectForJJSConnect.Services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.talmero.CommunityConnectForJJSConnect.R;

@SuppressLint({"ValidFragment", "NewApi"})
@TargetApi(11)
public final class ShareDialogFragment extends DialogFragment implements View.OnTouchListener{
    // Declares no methods; it only marks the host activity, and onAttach rethrows a
    // ClassCastException when the host lacks it.
    public interface ShareDialogListener {
    }

    String activityName = "";
    String subtitle = null;
    String dialogTag = "ConfirmDialog";
    String dialogText = "";


    Dialog dialog;
    TalmeroTextView titleView;
    TalmeroTextView bodyView;
    Button shareButton;
    Button rateButton;

    Typeface typeface;
    Context context;
    ShareDialogListener listener;



    // The context passed here, or the attached activity when none was passed, is used to build the
    // dialog and load the font.
    public ShareDialogFragment(Context _context) {
        context = _context;
    }

    // Leaves context null; onAttach fills it from the activity before onCreateDialog runs.
    public ShareDialogFragment() {
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A context passed to the constructor takes precedence over the activity.
        if (context == null) {
            context = activity;
        }
        // Verify that the host activity implements the callback interface
        try {
            listener = (ShareDialogListener) activity;
            activityName = activity.getLocalClassName();
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The font file is loaded anew each time the dialog is created.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");

        dialog = new Dialog(context,
                R.style.talmeroDialogStyle);
        dialog.setContentView(R.layout.share_dialog);

        titleView = (TalmeroTextView) dialog.findViewById(R.id.tv_dialogTitle);
        bodyView = (TalmeroTextView) dialog.findViewById(R.id.tv_dialogBody);
        shareButton = (Button) dialog.findViewById(R.id.cb_share);
        rateButton = (Button) dialog.findViewById(R.id.cb_rate);

        shareButton.setTypeface(typeface);
        rateButton.setTypeface(typeface);

        titleView.setText("Like JJS Connect");
        bodyView.setText("Please spare a moment to spread the word about JJS connect");
        shareButton.setText("Share");
        rateButton.setText("Rate");

        // The host activity handles the button clicks
        shareButton.setOnClickListener((View.OnClickListener) listener);
        // Both casts throw ClassCastException when the host does not implement
        // View.OnClickListener.
        rateButton.setOnClickListener((View.OnClickListener) listener);

        shareButton.setOnTouchListener(this);
        rateButton.setOnTouchListener(this);

        dialog.show();

        if(dialogText==null) {
            dialogText = "";
        }

        return dialog;
    }

    // Delegates to the base dismissal.
    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    // Sets the focus color on every touch event of either button, release included, and this
    // method never sets it back.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event){
        int colorFocus = this.getResources().getColor(R.color.profile_list_divider_color);
        int colorTransparent = this.getResources().getColor(R.color.White);

        switch(v.getId()){
            case R.id.cb_rate:
                rateButton.setBackgroundColor(colorFocus);
                break;

            case R.id.cb_share:
                shareButton.setBackgroundColor(colorFocus);
                break;


        }
        // Returning false lets the button go on to handle the event, so its click listener still
        // fires.
        return false;
    }

}
