package com.talmero.CommunityConnectForJJSConnect;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown when the app's expiry date has passed (OnLanding): it says so, and goes nowhere else.
 */
public class ExpiredUserActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expired_user);
    }
}
