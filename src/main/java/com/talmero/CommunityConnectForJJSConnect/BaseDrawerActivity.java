package com.talmero.CommunityConnectForJJSConnect;

/**
 * The settings screens' base: the same toolbar, side menu and footer as BaseActivity.
 */
public class BaseDrawerActivity extends BaseActivity {
}
