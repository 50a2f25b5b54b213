/*
 * Shows one job's fields in a screen placed inside the base activity's drawer layout. onCreate
 * inflates the layout, styles the toolbar, finds the EditTexts, gives each the Dosis font, and
 * then copies values from the static fields of JobDetails into them. Those statics are the only
 * data source, so whatever screen opens this one must fill them first. The comment field gets the
 * font but no text, and the attachment image and submit button are only looked up.
 */
package com.talmero.CommunityConnectForJJSConnect.JobModule;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talmero.CommunityConnectForJJSConnect.BaseActivity;
import com.talmero.CommunityConnectForJJSConnect.R;
import com.talmero.CommunityConnectForJJSConnect.util.DateFormatter;

/**
 * This class displays the details of a job.
 * <h1>DetailActivity</h1>
 * <p>
 */
public class DetailActivity extends BaseActivity {
    static String listTag = "QuesListDetail";
    /**
     * Set to this activity in onCreate and used for the asset and font lookups.
     */
    Context context;
    EditText jobDate, jobTitle, jobDesc, lat, lon, pin, city, state, country, comment, expDate;
    ImageView attachment;
    Typeface typeface;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated without a parent and inserted at index 0 of the base drawer
        // layout. That places it first in the drawer's child order, ahead of the views the base
        // class has already added.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.activity_detail, null, false);
        drawerLayout.addView(addView, 0);

        setToolbarTitle("JOBS");
        toolbar.setBackgroundColor(getResources().getColor(R.color.BlueGrey));
        setHeaderColor(R.color.BlueGreyLight);
        // setupToolbar is called after the title and colours are set.
        setupToolbar();

        context = this;
        // createFromAsset throws a RuntimeException if this font file is not in the app's assets,
        // so the file name has to match the asset exactly.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        jobDate = (EditText) findViewById(R.id.job_date);
        jobTitle = (EditText) findViewById(R.id.job_title);
        jobDesc = (EditText) findViewById(R.id.job_desc);
        lat = (EditText) findViewById(R.id.lat);
        lon = (EditText) findViewById(R.id.lon);
        pin = (EditText) findViewById(R.id.pin);
        city = (EditText) findViewById(R.id.city);
        state = (EditText) findViewById(R.id.state);
        country = (EditText) findViewById(R.id.country);
        comment = (EditText) findViewById(R.id.comment);
        expDate = (EditText) findViewById(R.id.exp_date);

        attachment = (ImageView) findViewById(R.id.attachment);
        submitButton = (Button) findViewById(R.id.submit_job);

        // Each field gets the font one by one; a field added to the layout also needs its own line
        // here to match.
        jobDate.setTypeface(typeface);
        jobTitle.setTypeface(typeface);
        jobDesc.setTypeface(typeface);
        lat.setTypeface(typeface);
        lon.setTypeface(typeface);
        pin.setTypeface(typeface);
        city.setTypeface(typeface);
        state.setTypeface(typeface);
        country.setTypeface(typeface);
        comment.setTypeface(typeface);
        expDate.setTypeface(typeface);

        // Every field is filled from JobDetails statics, so those must be set before this activity
        // starts. The two dates pass through DateFormatter; the other values are shown as stored.
        jobDate.setText(DateFormatter.formatDate(JobDetails.timestamp));
        // Title, description, location and pin code are shown exactly as JobDetails holds them,
        // with no formatting.
        jobTitle.setText(JobDetails.title);
        jobDesc.setText(JobDetails.description);
        lat.setText(JobDetails.lat);
        lon.setText(JobDetails.lon);
        pin.setText(JobDetails.pincode);
        city.setText(JobDetails.city);
        state.setText(JobDetails.state);
        country.setText(JobDetails.country);
        expDate.setText(DateFormatter.formatDate(JobDetails.expirationDate));
    }
}
