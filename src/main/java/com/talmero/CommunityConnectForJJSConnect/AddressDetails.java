/*
 * Edits a family group's postal address: onCreate prefills the inputs and the country and state
 * spinners from the launching Intent's extras, and the OK button, when a network is available,
 * packs the edited values into a Bundle for UpdateAddressTask. The task builds a form body in its
 * constructor, shows a non-cancellable progress dialog, posts the form on a worker thread and
 * parses the JSON reply. Results flow back through the activity fields updateSucceeded and
 * progressDialog; on success the same Bundle is returned as the activity result and the screen
 * closes, otherwise only the server's message is toasted.
 */
package com.talmero.CommunityConnectForJJSConnect;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.TalmeroTextView;
import com.talmero.CommunityConnectForJJSConnect.Services.DeviceInfo;
import com.talmero.CommunityConnectForJJSConnect.Services.KeyboardUtils;
import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.adapter.GenderAdapter;
import com.talmero.CommunityConnectForJJSConnect.country.CountryDao;
import com.talmero.CommunityConnectForJJSConnect.country.PersonalDetailsStore;
import com.talmero.CommunityConnectForJJSConnect.country.StatesStore;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AddressDetails extends BaseActivity implements View.OnClickListener
{

    /**
     * customerId starts at 0 and is replaced in onCreate by the application's count, which the
     * task later sends as cust_id.
     */
    public AddressDetails()
    {
        customerId = 0;
    }

    // Returns the position of the item matching s (ignoring case), or 0 if none matches.
    private static int spinner_index(Spinner spinner, String s)
    {
        for (int i = 0; i < spinner.getCount(); i++)
        {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(s))
                return i;
        }
        return 0;
    }

    @Override
    public void onBackPressed()
    {
        // An open side menu is closed first, so Back leaves the screen only when the menu is shut.
        if (drawerLayout.isMenuOpen())
        {
            drawerLayout.closeMenu();
            return;
        } else
        {
            finish();
            // Passing 0, 0 finishes without an exit animation.
            overridePendingTransition(0, 0);
            return;
        }
    }

    @Override
    public void onClick(View view)
    {
        // BaseActivity gets the click first; only the OK button is handled here.
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.btn_ok:
                if (NetworkUtils.isNetworkAvailable(context))
                {
                    // Field values are captured here on the UI thread, so the task never reads
                    // views from its worker thread.
                    address1Text = addressLine1Input.getText().toString();
                    address2Text = addressLine2Input.getText().toString();
                    address3Text = addressLine3Input.getText().toString();
                    cityText = cityInput.getText().toString();
                    pincodeText = pincodeInput.getText().toString();
                    // getSelectedItem returns the row text, so a spinner left on position 0 sends
                    // the placeholder "State" or "Country" itself.
                    selectedState = stateSpinner.getSelectedItem().toString();
                    selectedCountry = countrySpinner.getSelectedItem().toString();
                    nativePlaceText = nativePlaceInput.getText().toString();
                    landlineText = landlineInput.getText().toString();
                    if (NetworkUtils.isNetworkAvailable(context))
                    {
                        // These keys are the ones UpdateAddressTask's constructor reads and, on
                        // success, the extras handed back as the activity result.
                        Bundle address = new Bundle();
                        address.putInt("GroupId", groupId);
                        address.putString("GroupName", groupName);
                        address.putString("Address_1", address1Text);
                        address.putString("Address_2", address2Text);
                        address.putString("Address_3", address3Text);
                        address.putString("City", cityText);
                        address.putString("Pincode", pincodeText);
                        address.putString("State", selectedState);
                        address.putString("Country", selectedCountry);
                        address.putString("NativePlace", nativePlaceText);
                        address.putString("Landline_No", landlineText);
                        address.putString("mob_num", mobileNumber);
                        // Device IMEI and serial number travel with the mobile number as
                        // identifying form fields.
                        address.putString("imei", DeviceInfo.getImei(context));
                        address.putString("serial_num", DeviceInfo.getSerialNumber());
                        (new UpdateAddressTask(address)).execute(new String[0]);
                    } else
                    {
                        Toast.makeText(this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Reached when the first network check fails; the inputs are not read.
                Toast.makeText(this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Added at index 0, so the address layout sits below any children drawerLayout already
        // holds.
        View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.address_details, null, false);
        // The views below are found by findViewById only because this inflated layout is attached
        // before the lookups.
        drawerLayout.addView(view, 0);
        setHeaderColor(R.color.header_color_red_dark);
        setupMenu();
        setupToolbar();
        setToolbarTitle("Address Details");
        toolbar.setBackgroundColor(getResources().getColor(R.color.cRed));
        setupFooter();
        // context must be set before the stores, and later the task's dialog and toasts, use it.
        context = this;
        countryRepo = new CountryDao(context);
        stateRepo = new StatesStore(context);
        // Read once here; UpdateAddressTask's constructor copies it into the cust_id form field.
        customerId = ((MyApplication)this.getApplication()).count;
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
        userPrefs = new PersonalDetailsStore(context);
        mobileNumber = userPrefs.getMobileNumberBundle().getString("mob_num");
        familyNameText = (TextView)findViewById(R.id.tv_profileFamilyName);
        addressLine1Input = (EditText)findViewById(R.id.et_addressLine1);
        addressLine2Input = (EditText)findViewById(R.id.et_addressLine2);
        addressLine3Input = (EditText)findViewById(R.id.et_addressLine3);
        cityInput = (EditText)findViewById(R.id.et_city);
        pincodeInput = (EditText)findViewById(R.id.et_pincode);
        nativePlaceInput = (EditText)findViewById(R.id.et_nativePlace);
        landlineInput = (EditText)findViewById(R.id.et_landlineNo);
        countrySpinner = (Spinner)findViewById(R.id.sp_country);
        stateSpinner = (Spinner)findViewById(R.id.sp_state);
        stateList = new ArrayList<>();
        // The store's list replaces the fresh one, then the "State" placeholder goes in at 0,
        // shifting each name up one position.
        stateList = stateRepo.getStateNames();
        stateList.add(0, "State");
        stateAdapter = new GenderAdapter(this, R.layout.spinner_row, stateList);
        stateAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        stateSpinner.setAdapter(stateAdapter);
        countryList = new ArrayList<>();
        countryList = countryRepo.getCountries();
        countryList.add(0, "Country");
        countryAdapter = new GenderAdapter(this, R.layout.spinner_row, countryList);
        countryAdapter.setDropDownViewResource(R.layout.gender_dropdown);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setSelection(1);
        okButton = (Button)findViewById(R.id.btn_ok);
        okButton.setTypeface(typeface);
        okButton.setOnClickListener(this);
        // A missing GroupId extra gives 0, and a missing GroupName gives null.
        groupId = getIntent().getIntExtra("GroupId", 0);
        groupName = getIntent().getStringExtra("GroupName");
        // Each extra is copied into both an original and an initial field; the initial values fill
        // the inputs below.
        originalAddress1 = initialAddress1 = getIntent().getStringExtra("Address_1");
        originalAddress2 = initialAddress2 = getIntent().getStringExtra("Address_2");
        originalAddress3 = initialAddress3 = getIntent().getStringExtra("Address_3");
        originalCity = initialCity = getIntent().getStringExtra("City");
        originalPincode = initialPincode = getIntent().getStringExtra("Pincode");
        originalState = initialState = getIntent().getStringExtra("State");
        originalCountry = initialCountry = getIntent().getStringExtra("Country");
        originalNativePlace = initialNativePlace = getIntent().getStringExtra("NativePlace");
        originalLandline = initialLandline = getIntent().getStringExtra("Landline_No");
        familyNameText.setTypeface(typeface);
        addressLine1Input.setTypeface(typeface);
        addressLine2Input.setTypeface(typeface);
        addressLine3Input.setTypeface(typeface);
        cityInput.setTypeface(typeface);
        pincodeInput.setTypeface(typeface);
        nativePlaceInput.setTypeface(typeface);
        landlineInput.setTypeface(typeface);
        familyNameText.setText(groupName);
        addressLine1Input.setText(initialAddress1);
        addressLine2Input.setText(initialAddress2);
        addressLine3Input.setText(initialAddress3);
        cityInput.setText(initialCity);
        pincodeInput.setText(initialPincode);
        nativePlaceInput.setText(initialNativePlace);
        landlineInput.setText(initialLandline);
        // The Country and State extras must be present, since toString on a null extra throws; an
        // unknown name selects the placeholder at 0. This replaces the earlier selection of
        // position 1.
        countrySpinner.setSelection(spinner_index(countrySpinner, initialCountry.toString()));
        stateSpinner.setSelection(spinner_index(stateSpinner, initialState.toString()));
        // Opens the soft keyboard as the screen appears.
        KeyboardUtils.showSoftInput(this);
        showList = new ShowList();
        showList.trackScreen("AddressDetails");
    }

    int customerId;
    /**
     * Written by the task's worker thread and read in onPostExecute; nothing in the shown code
     * sets it back to false.
     */
    boolean updateSucceeded = false;
    String mobileNumber = "";
    EditText nativePlaceInput;
    EditText landlineInput;
    EditText addressLine1Input;
    EditText addressLine2Input;
    EditText addressLine3Input;
    EditText cityInput;
    EditText pincodeInput;
    Spinner stateSpinner;
    StatesStore stateRepo;
    ArrayAdapter stateAdapter;
    ArrayList<String> stateList;
    Spinner countrySpinner;
    CountryDao countryRepo;
    ArrayAdapter countryAdapter;
    ArrayList<String> countryList;
    String selectedState;
    String selectedCountry;
    PersonalDetailsStore userPrefs;
    Button okButton;
    String address1Text;
    String address2Text;
    String address3Text;
    String cityText;
    String pincodeText;
    String nativePlaceText;
    String landlineText;
    int groupId;
    String groupName;
    String initialAddress1;
    String initialAddress2;
    String initialAddress3;
    String initialCity;
    String initialPincode;
    String initialState;
    String initialCountry;
    String initialNativePlace;
    String initialLandline;
    TextView familyNameText;
    String originalAddress1;
    String originalAddress2;
    String originalAddress3;
    String originalCity;
    String originalPincode;
    String originalState;
    String originalCountry;
    String originalNativePlace;
    String originalLandline;
    ShowList showList;
    Context context;
    /**
     * Created by each task's onPreExecute and dismissed in its onPostExecute.
     */
    Dialog progressDialog;

    // Posts the edited address to the server and reports the server's message.
    private final class UpdateAddressTask extends AsyncTask
    {

        @Override
        protected final Object doInBackground(Object[] params)
        {
            try
            {
                // The form built in the constructor is POSTed to the API path under
                // AppConfig.serverUrl.
                String data = (new OkHttpClient()).newCall((new Request.Builder()).url(AppConfig.serverUrl + "/adnote/cc_api_new.php").post(requestBody).build()).execute().body().string();
                Log.v("Address Details","data "+data);
                // An empty body leaves response null, so the parsing below is skipped.
                if (!TextUtils.isEmpty(data))
                    response = new JSONObject(data);
            } catch (Exception e) {
                // Network failures and JSON parse failures both end here with the generic message.
                e.printStackTrace();
                message = "Unexpected Error!";
            }
            // With an empty body and no exception, message stays null when the toast shows it.
            if (response != null)
            {
                try
                {
                    // The update counts only when all five flags hold, and the server's message is
                    // shown either way. A missing key throws and yields the generic message
                    // instead.
                    if (response.getInt("success") == 1 && response.getInt("conn_success") == 1 && response.getBoolean("app_active") && response.getBoolean("device_exists") && response.getBoolean("app_user_present_and_active")) {
                        updateSucceeded = true;
                    }
                    message = response.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                    message = "Unexpected Error!";
                }
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object obj)
        {
            super.onPostExecute((String)obj);
            // onPostExecute runs on the UI thread, so the dialog and toast are used safely here.
            progressDialog.dismiss();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            // On failure the activity stays open with the entered values, so OK can be tapped
            // again.
            if (updateSucceeded)
            {
                // FamilyProfile's onActivityResult reads the values back under the same keys.
                setResult(RESULT_OK, new Intent().putExtras(values));
                // Finishing after setResult delivers RESULT_OK and the address bundle to the
                // caller.
                finish();
            }
        }

        @Override
        protected final void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; the dialog cannot be cancelled or
            // touched away, so the user waits for the reply.
            progressDialog = new Dialog(context, R.style.talmeroDialogStyle);
            progressDialog.setContentView(R.layout.progressbar_round);
            ((TalmeroTextView)progressDialog.findViewById(R.id.loading)).setText("Updating Address...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        /**
         * Built once in the constructor and sent unchanged by doInBackground.
         */
        private RequestBody requestBody;
        private String message;
        /**
         * Stays null when the body is empty, the request fails or the reply is not valid JSON.
         */
        private JSONObject response;
        /**
         * Kept so onPostExecute can return the same values as the result extras.
         */
        private Bundle values;

        public UpdateAddressTask(Bundle bundle)
        {
            // Runs on the creating thread, so customerId is read from the activity at the moment
            // the task is built.
            values = bundle;
            int groupId = bundle.getInt("GroupId");
            String groupName = bundle.getString("GroupName");
            String address1 = bundle.getString("Address_1");
            String address2 = bundle.getString("Address_2");
            String address3 = bundle.getString("Address_3");
            String city = bundle.getString("City");
            String pincode = bundle.getString("Pincode");
            String state = bundle.getString("State");
            String country = bundle.getString("Country");
            String nativePlace = bundle.getString("NativePlace");
            String landlineNo = bundle.getString("Landline_No");
            String mobNum = bundle.getString("mob_num");
            String imei = bundle.getString("imei");
            String serialNum = bundle.getString("serial_num");
            Log.v("Address Details","ls_GroupId "+groupId);


            // Form field names mirror the Bundle keys, with fixed app_id and call_type fields and
            // the device identifiers added.
            requestBody= new FormBody.Builder()
                    .add("app_id", "YOUR_APP_ID")
                    .add("call_type", "UF")
                    .add("mob_num",mobNum)
                    .add("imei",imei)
                    .add("serial_num",serialNum)
                    .add("cust_id",String.valueOf(customerId))
                    .add("GroupId",String.valueOf(groupId))
                    .add("GroupName",groupName)
                    .add("Address_1",address1)
                    .add("Address_2",address2)
                    .add("Address_3",address3)
                    .add("City",city)
                    .add("Pincode",pincode)
                    .add("State",state)
                    .add("Country",country)
                    .add("NativePlace",nativePlace)
                    .add("Landline_No",landlineNo)
                    .build();
        }
    }

}
