/*
 * Preference screen built from the prefs XML resource. Its values are saved to the default shared
 * preferences, which the wallpaper engines read and listen to.
 */
package com.example.muhammad.waterfallliverwallpaper;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public class SettingsPrefereceFragment extends PreferenceFragment {
    Ads ads;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.prefs);
    }
}
