/*
 * Runs the whole app for a person to watch. It prints the settings screen's preferences, picks a
 * background and turns the water sound on, then shows the wallpaper. Last, it prints what was
 * drawn and whether the sound plays.
 */
package com.example.muhammad.waterfallliverwallpaper;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, with Robolectric as its host: the settings activity as the
 * wallpaper picker opens it, then the wallpaper. Not part of the tests; README tells how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
    @Test
    public void start() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        PreferenceScreen screen = fragment.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            System.out.println("Setting on screen: " + screen.getPreference(i).getTitle()
                    + " (" + screen.getPreference(i).getKey() + ")");
        }
        ListPreference background = (ListPreference) fragment.findPreference("listpref_bg");
        // Index 2 is the third entry; getEntry later prints that entry's label, not its stored
        // value.
        background.setValueIndex(2);
        // The click comes before the wallpaper exists, so the wallpaper starts with the sound
        // already on.
        fragment.findPreference("watersound").performClick(screen);
        System.out.println("Picked: " + background.getEntry() + ", water sound on");

        WallpaperHost host = new WallpaperHost();
        host.showOnScreen();
        WallpaperHost.runFrames(5 * NyanNyanService.NYAN_DELAY);

        // host.background() prints 0 when the top-left pixel matches no background's first frame,
        // as happens once the GIF has moved on to a later frame.
        System.out.println("Drawn: background g" + host.background() + " scaled by "
                + host.engine.mScaleX + " x " + host.engine.mScaleY + " at frame time "
                + host.engine.mWhen + " ms");
        System.out.println("Water sound playing: " + NyanNyanService.mediaPlayer.isPlaying());
    }
}
