package com.talmero.CommunityConnectForJJSConnect;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import com.talmero.CommunityConnectForJJSConnect.Services.AppConfig;
import com.talmero.CommunityConnectForJJSConnect.Services.FamilyDatabaseHelper;
import com.talmero.CommunityConnectForJJSConnect.country.MembersDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared set-up for the tests: the backend stand-in, a fresh database, waiting, and registering a device. */
public final class TestSupport {
    static BackendServer server;

    /** Starts the backend stand-in once and points the app's backend setting at it. */
    public static BackendServer backend() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        AppConfig.serverUrl = "http://127.0.0.1:" + server.port();
        return server;
    }

    /** A backend stand-in with only its seed data, on the same port as before. */
    public static BackendServer freshBackend() throws java.io.IOException {
        if (server != null) {
            int port = server.port();
            server.stop();
            server = BackendServer.start(port);
        }
        return backend();
    }

    /** Each test has a new application: the database helper must not keep the last test's. */
    public static void freshDatabase() {
        ReflectionHelpers.setStaticField(FamilyDatabaseHelper.class, "instance", null);
        // like the database helper, it would keep the application of the test before
        ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
    }

    /** Runs the main looper (and with it what background tasks post) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's service for a Firebase action, found through the manifest and created as the host does. */
    public static Service hostService(String action) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo found = app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0);
        try {
            return Robolectric.buildService(Class.forName(found.serviceInfo.name).asSubclass(Service.class)).create().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Registers this device for the mobile number as a person would: the token refresh that the
     * host runs, the first start, then RegisterActivity's two steps; ends when the download has filled the database.
     */
    public static RegisterActivity register(String mobile) {
        backend();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        Robolectric.buildActivity(MainActivity.class).setup(); // the first run seeds the lookup tables
        ((MyInstanceIDListenerService) hostService("com.google.firebase.INSTANCE_ID_EVENT")).onTokenRefresh();
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        final SharedPreferences prefs = app.getSharedPreferences("RegisterActivity", 0);
        ((EditText) activity.findViewById(R.id.et_mobileNo)).setText(mobile);
        activity.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> !activity.isMobileStep);
        ((EditText) activity.findViewById(R.id.et_mobileNo))
                .setText(prefs.getString("user_id", "") + "." + prefs.getString("device_id", ""));
        activity.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> activity.isFinishing() && new MembersDao(app).getMemberCount() > 0);
        return activity;
    }
}
