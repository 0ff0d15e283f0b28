/*
 * Drives the settings screen as a user would, then checks that the picks reach the default shared
 * preferences and a wallpaper already on screen.
 */
package com.example.muhammad.waterfallliverwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void picksAreSavedAndARunningWallpaperFollows() {
        WallpaperHost host = new WallpaperHost();
        // The wallpaper is shown before the settings change, so it has to follow the change rather
        // than read it at startup.
        host.showOnScreen();

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        ((ListPreference) fragment.findPreference("listpref_bg")).setValueIndex(3);
        fragment.findPreference("watersound").performClick(fragment.getPreferenceScreen());

        // Index 3, the fourth entry, is expected to store the value Bkg4.
        assertEquals("Bkg4", WallpaperHost.prefs().getString("listpref_bg", ""));
        assertTrue(WallpaperHost.prefs().getBoolean("watersound", false));
        // One 40 ms frame gives the engine time to redraw with the new background.
        WallpaperHost.runFrames(40);
        assertEquals(4, host.background());
        assertTrue(NyanNyanService.mediaPlayer.isPlaying());
    }
}
