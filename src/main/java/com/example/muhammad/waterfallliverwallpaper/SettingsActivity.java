/*
 * Opens the settings screen by putting a new SettingsPrefereceFragment in place of the activity's
 * whole content view.
 */
package com.example.muhammad.waterfallliverwallpaper;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts SettingsPrefereceFragment. The wallpaper picker opens it through the settingsActivity of
 * res/xml/wallpaper.xml.
 */
public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every creation, recreation included, so a restored fragment is replaced by
        // a fresh one.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsPrefereceFragment())
                .commit();
    }
}
