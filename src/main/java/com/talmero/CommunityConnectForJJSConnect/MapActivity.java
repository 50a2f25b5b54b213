/*
 * Lets the user pick a place on a Google map and hands it back to the calling activity as a
 * result. The intent's "for" extra picks the mode: "get" centres on the device's network location,
 * and "set" shows given coordinates with a marker and hides the pick button. Camera moves
 * reverse-geocode the map centre into addresses, and the pick button's listener calls
 * returnSelectedAddress, which packs the first address into the result. When no cached location
 * exists, a task waits five seconds behind a progress dialog and then uses whatever
 * onLocationChanged stored in lastLocation meanwhile.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmero.CommunityConnectForJJSConnect.Services.NetworkUtils;
import com.talmero.CommunityConnectForJJSConnect.widgets.BottomSheet.BottomSheet;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

public class MapActivity extends FragmentActivity implements LocationListener, OnMapReadyCallback {

    /**
     * Latest location reading, taken from the provider cache or stored by onLocationChanged.
     * showCurrentLocation and both wait tasks read it to decide whether a location is known.
     */
    Location lastLocation;
    GoogleMap map;
    LatLng latLng;
    /**
     * Set by showCurrentLocation or from the "set" extras. Both pick listeners treat 0.0 in either
     * field as no location chosen, so a point with a coordinate of exactly 0.0 is refused.
     */
    double latitude, longitude;
    /**
     * Result of the latest reverse-geocoding lookup, holding at most one entry. It is null while a
     * lookup runs or after one throws, and it is the only source of what returnSelectedAddress
     * sends back.
     */
    List<Address> addresses = null;
    RelativeLayout mapLayout;
    /**
     * Set to this activity in onCreate, and again by each wait task's constructor. onMapReady and
     * the camera listeners use it for the network check and the font asset.
     */
    Context context;
    Typeface typeface;
    FloatingActionButton addLocationButton;
    TextView addressTextView, coordinatesTextView;
    LocationManager locationManager;
    /**
     * Fine and coarse location, filled in onCreate and requested together when either is missing.
     */
    String[] permissions = new String[2];

    private boolean checkPlayServices() {
        boolean result;
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Status 0 is ConnectionResult.SUCCESS. Any other status shows Play services' own error
        // dialog and returns false, which makes both map modes finish the activity.
        if (status != 0) {
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Moves the camera to the fix and shows its address. Updates are removed right after, so
        // only the first fix is used; it is kept as lastLocation.
        lastLocation = location;
        // location must be non-null here; showCurrentLocation passes lastLocation, so its callers
        // check that field first.
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        LatLng latLng = new LatLng(lat, lon);
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // The camera jumps straight to the point, then animates one zoom step in from the current
        // zoom.
        map.animateCamera(CameraUpdateFactory.zoomIn());
        locationManager.removeUpdates(this);

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // The previous list is cleared first, so a failed lookup leaves none. An empty result
        // leaves an empty list here and lands in the catch, so returnSelectedAddress must
        // re-check for empty.
        addresses = null;
        try {
            addresses = geocoder.getFromLocation(lat, lon, 1);
            String address_1 = addresses.get(0).getAddressLine(0);
            String address_2 = addresses.get(0).getAddressLine(1);
            addressTextView.setText(address_2 == null ? address_1 : address_1 + "\n" + address_2);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MapActivity.this, "Getting location !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Requires lastLocation to be non-null and onMapReady to have run; every caller checks both
     * first. It reuses onLocationChanged to move the camera and geocode, then copies the
     * coordinates into latitude and longitude, which is what lets the pick buttons accept a click.
     */
    public final void showCurrentLocation() {
        onLocationChanged(lastLocation);
        latitude = lastLocation.getLatitude();
        longitude = lastLocation.getLongitude();
        latLng = new LatLng(latitude, longitude);
        final Geocoder geocoder;
        geocoder = new Geocoder(this, Locale.getDefault());
        // This listener replaces any earlier camera listener. It keeps latLng and addresses in
        // step with the map centre but leaves latitude and longitude at the first reading, so a
        // pick returns the address under the centre while the click check still uses that first
        // reading.
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // With no network the address is not refreshed, and addresses keeps the result of
                // the last lookup.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    latLng = position.target;
                    Log.v("", "center camera new location" + latLng);
                    double new_latitude = latLng.latitude;
                    double new_longitude = latLng.longitude;
                    coordinatesTextView.setText("Latitude:" + new_latitude + ", \n" + "Longitude:" + new_longitude);
                    addresses = null;
                    try {
                        // It asks for at most one result, so addresses holds zero or one entry.
                        addresses = geocoder.getFromLocation(new_latitude, new_longitude, 1);
                        String address_1 = addresses.get(0).getAddressLine(0);
                        String address_2 = addresses.get(0).getAddressLine(1);
                        addressTextView.setText(address_2 == null ? address_1 : address_1 + "\n" + address_2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MapActivity.this, "Getting location !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MapActivity.this, "Connection Error !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Waits once for a location to arrive while a progress dialog shows, then either displays that
     * location or offers to open the location settings. The "get" path of onMapReady starts it.
     */
    public final class LocationPromptTask extends AsyncTask<Context, Integer, Void> {
        ProgressDialog progressDialog;
        boolean finished = false;

        /**
         * The constructor only stores the given context on the activity. The execute() calls pass
         * no parameters, so the varargs of doInBackground are empty.
         */
        public LocationPromptTask(Context context) {
            MapActivity.this.context = context;
        }

        @Override
        protected Void doInBackground(Context... context) {
            // The loop body runs exactly once: it sleeps 5000 ms and then sets finished, so the
            // task is a fixed five-second wait even if the sleep is interrupted.
            while (!finished) {
                try {
                    Log.v("", "Location_Task doInBackground");
                    Thread.sleep(5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finished = true;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // This runs on the main thread before the wait, so the dialog stays up for the whole
            // five seconds.
            progressDialog = new ProgressDialog(MapActivity.this);
            progressDialog.setMessage("Searching");
            progressDialog.show();
            Log.v("", "Location_Task onPreExecute");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Nothing happens if the dialog is no longer showing, for example if it was cancelled
            // during the wait.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                // lastLocation may have been filled by onLocationChanged during the wait, because
                // the "get" path requested updates before starting this task.
                if (lastLocation != null) {
                    showCurrentLocation();
                    Log.v("", "location null ");
                } else {
                    // No location yet: offer to open the location settings
                    MapActivity activity = MapActivity.this;
                    BottomSheet.Builder builder = new BottomSheet.Builder(activity);
                    builder.title = "Please turn on your location service";
                    // The sheet's items come from menu_bs_5, and LocationSettingsDialogListener
                    // handles taps on them by item id.
                    BottomSheet.Builder bs = builder.menu(R.menu.menu_bs_5);
                    bs.listener = new LocationSettingsDialogListener(activity);
                    bs.show();
                }
            }
        }
    }


    /**
     * Runs the same five-second wait as LocationPromptTask but is started from onResume. When no
     * location has arrived by then, it shows only a short "Try Later !" message instead of the
     * settings sheet.
     */
    public final class LocationTask extends AsyncTask<Context, Integer, Void> {
        ProgressDialog progressDialog;
        boolean finished = false;

        public LocationTask(Context context) {
            MapActivity.this.context = context;
        }

        @Override
        protected Void doInBackground(Context... context) {
            // Single pass: one 5000 ms sleep, after which finished ends the loop.
            while (!finished) {
                try {
                    Log.v("", "Location_Task doInBackground");
                    Thread.sleep(5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finished = true;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MapActivity.this);
            progressDialog.setMessage("Searching");
            progressDialog.show();
            Log.v("", "Location_Task onPreExecute");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Acts only if the dialog survived the wait; a location known by then is shown through
            // showCurrentLocation.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (lastLocation != null) {
                    showCurrentLocation();
                    Log.v("", "location null ");
                } else {
                    Toast.makeText(MapActivity.this, "Try Later !", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Runs once the map exists. It stores the map, looks up the views and the font, then branches
     * on the "for" extra. With no such extra, or with a value other than "get" or "set", only the
     * views are set up.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The my-location layer needs both location permissions. Without them the map shows no
        // device dot, but the rest of the method still runs.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            GoogleMap googleMap1 = map;
            googleMap1.setMyLocationEnabled(true);
        }
        // context must already be set here, which onCreate does before it requests the map.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Medium.ttf");
        mapLayout = (RelativeLayout) findViewById(R.id.rl_map);
        addLocationButton = (FloatingActionButton) findViewById(R.id.add_Location);
        coordinatesTextView = (TextView)findViewById(R.id.latlongLocation);
        addressTextView = (TextView) findViewById(R.id.address);
        addressTextView.setTypeface(typeface);
        if (getIntent().hasExtra("for")) {
            String location_id = getIntent().getStringExtra("for");
            Log.v("", "location_id_intent " + location_id);
            switch (location_id) {
                case "get":
                    // With no network the "get" path only shows an error, and the button gets no
                    // listener.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (!checkPlayServices()) {
                            finish();
                        } else {
                            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                // The network provider's cached fix is read; it stays null when
                                // permission is missing or the provider has no fix. Updates are
                                // asked for as well, so a fix arrives for the wait task to find.
                                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                            }

                            // Each branch that has no location starts LocationPromptTask, whose
                            // five-second wait gives the requested updates time to fill
                            // lastLocation.
                            if (locationManager != null) {
                                if (lastLocation != null) {
                                    showCurrentLocation();
                                    Log.v("", "location not null ");
                                } else {
                                    Toast.makeText(MapActivity.this, "Getting location !", Toast.LENGTH_SHORT).show();
                                    Log.v("", "calling Location_Task ");
                                    new LocationPromptTask(context).execute();
                                }
                            } else {
                                Toast.makeText(MapActivity.this, "Getting location !", Toast.LENGTH_SHORT).show();
                                new LocationPromptTask(context).execute();
                            }

                            // The listener is bound in both branches, so the button works once
                            // showCurrentLocation has set latitude and longitude.
                            addLocationButton.setOnClickListener(new AddLocationClickListener(this));

                        }
                    } else {
                        Toast.makeText(MapActivity.this, "Connection Error !", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "set":
                    // Both extras must be present and parse as decimals, or parseDouble throws
                    // when they are read below.
                    String latitude1 = getIntent().getStringExtra("latitude");

                    String longitude1 = getIntent().getStringExtra("longitude");
                    Log.v("", "latitude1 longitude1 " + latitude1 + longitude1);
                    // The button is hidden before the network check, so in "set" mode it stays
                    // invisible.
                    addLocationButton.setVisibility(View.GONE);
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (!checkPlayServices()) {
                            finish();
                        } else {
                            // The values go straight into latitude and longitude. The marker stays
                            // at this point while the camera listener tracks the map centre.
                            latitude = Double.parseDouble(latitude1);
                            longitude = Double.parseDouble(longitude1);
                            latLng = new LatLng(latitude, longitude);
                            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            map.animateCamera(CameraUpdateFactory.zoomIn());
                            Geocoder geocoder = new Geocoder(this, Locale.getDefault());

                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(latLng);
                            markerOptions.title("Job Location");
                            map.addMarker(markerOptions);

                            // From here on, camera moves refresh the coordinates and the address
                            // through CameraChangeListener.
                            map.setOnCameraChangeListener(new CameraChangeListener(this, geocoder));

                        }
                    } else {
                        Toast.makeText(MapActivity.this, "Connection Error !", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before the map is requested because onMapReady reads it. setContentView
        // must come before findFragmentById, which looks up the map fragment in this layout.
        context = this;
        setContentView(R.layout.activity_map_);
        permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
        permissions[1] = Manifest.permission.ACCESS_COARSE_LOCATION;
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        // Register this activity for the map-ready callback, or queue it until the map exists
        mapFragment.getMapAsync(this);
        // Both permissions are requested together, with code 2012, when the helper reports any
        // missing.
        if (RegisterActivity.hasMissingPermissions(context, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 2012);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_map_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A "id" of "11" or "1" skips the lookup. Any other value repeats the "get" lookup on
        // every resume once the map is ready and rebinds the button to
        // ConfirmLocationClickListener.
        if (getIntent().hasExtra("id")) {
            final String id = getIntent().getStringExtra("id");
            if (id.equals("11") || id.equals("1")) {

            } else if (map != null) {
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // Unlike onMapReady, this path requests no updates itself. Only a cached reading,
                // or one from updates requested elsewhere, can reach the wait task.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                if (locationManager != null) {
                    if (lastLocation != null) {

                        showCurrentLocation();
                        Log.v("", "location not null ");
                    } else {
                        Toast.makeText(MapActivity.this, "Getting location !", Toast.LENGTH_SHORT).show();
                        Log.v("", "calling Location_Task ");
                        new LocationTask(context).execute();
                    }
                } else {
                    Toast.makeText(MapActivity.this, "Getting location !", Toast.LENGTH_SHORT).show();
                    new LocationTask(context).execute();

                }

                // Replaces any listener set in onMapReady; the new listener applies the same
                // latitude and longitude check.
                addLocationButton.setOnClickListener(new ConfirmLocationClickListener(this));

            }
        }
    }

    /**
     * Packs the first geocoded address into the activity result and finishes. With no address it
     * only shows a message and stays open. The coordinates sent back are the address's own, which
     * may differ from the map centre.
     */
    public final void returnSelectedAddress() {
        if (addresses != null && !addresses.isEmpty()) {
            double latitude = addresses.get(0).getLatitude();
            double longitude = addresses.get(0).getLongitude();
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String zip = addresses.get(0).getPostalCode();
            String country = addresses.get(0).getCountryName();
            String address_1 = addresses.get(0).getAddressLine(0);
            String address_line_2 = addresses.get(0).getAddressLine(1);

            // These extra fields are only logged, not returned.
            String address_line = addresses.get(0).getAdminArea();
            String featureName = addresses.get(0).getFeatureName();
            String thoroughfare = addresses.get(0).getThoroughfare();
            String premises = addresses.get(0).getPremises();
            String subAdminArea = addresses.get(0).getSubAdminArea();
            String subLocality = addresses.get(0).getSubLocality();
            Log.v("", "address_line " + address_line + featureName + thoroughfare + premises + subAdminArea + subLocality);
            Log.v("", "latitude " + latitude);
            Log.v("", "longitude " + longitude);
            Log.v("", "address_line_1 " + address_1);
            Log.v("", "address_line_2 " + address_line_2);
            // Result keys are lat and lon as doubles, and address_1, address_2, city, country,
            // state and pin as strings. Any of the strings may be null when the geocoder lacks
            // that part.
            Bundle location = new Bundle();
            location.putDouble("lat", latitude);
            location.putDouble("lon", longitude);
            location.putString("address_1", address_1);
            location.putString("address_2", address_line_2);
            location.putString("city", city);
            location.putString("country", country);
            location.putString("state", state);
            location.putString("pin", zip);
            Intent returnIntent = new Intent();
            returnIntent.putExtras(location);
            // The launching activity receives RESULT_OK with these extras once finish runs.
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } else {
            Toast.makeText(this, "Cannot track address !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity without setting a result, so the caller gets
        // RESULT_CANCELED. Markers and overlays are cleared afterwards.
        super.onBackPressed();
        GoogleMap googleMap = map;
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager is null unless a lookup path ran. Otherwise this stops any updates still
        // registered to this activity.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }
}
