/*
 * Checks the water sound against the watersound preference, the screen's power state, the phone's
 * call state, wallpaper visibility and the service's teardown. After each change it reads
 * NyanNyanService's static mediaPlayer.
 */
package com.example.muhammad.waterfallliverwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class WaterSoundTest {
    private static void sound(boolean on) {
        // Called on the main thread, commit notifies preference listeners before it returns, so
        // each check right after it sees the service's reaction.
        WallpaperHost.prefs().edit().putBoolean("watersound", on).commit();
    }

    private static boolean playing() {
        // This throws NullPointerException when mediaPlayer is null, so tests check for null
        // directly when the sound is off.
        return NyanNyanService.mediaPlayer.isPlaying();
    }

    private static WallpaperHost showWithSound() {
        WallpaperHost host = new WallpaperHost();
        sound(true);
        host.showOnScreen();
        return host;
    }

    @Test
    public void preferenceTurnsALoopingWaterSoundOnAndOff() {
        // The wallpaper is never shown here; the sound is expected to start from the preference
        // alone.
        new WallpaperHost();
        sound(true);
        MediaPlayer player = NyanNyanService.mediaPlayer;
        assertEquals(WallpaperHost.WATER_FLOW, shadowOf(player).getDataSource());
        assertTrue(player.isPlaying() && player.isLooping());

        WallpaperHost.prefs().edit().putString("listpref_bg", "Bkg2").commit();
        // A change to another key is expected to keep the same player, not recreate it.
        assertSame(player, NyanNyanService.mediaPlayer);

        sound(false);
        assertNull(NyanNyanService.mediaPlayer);
        // The old player is kept in a local because the field is cleared, and it is checked here
        // to confirm it stopped.
        assertFalse(player.isPlaying());
    }

    @Test
    public void soundPausesWhileTheScreenIsOff() {
        PowerManager power = showWithSound().service.getSystemService(PowerManager.class);
        shadowOf(power).setIsInteractive(false);
        // The power change is expected to take effect on the next frame, not at once.
        WallpaperHost.runFrames(40);
        assertFalse(playing());

        shadowOf(power).setIsInteractive(true);
        WallpaperHost.runFrames(40);
        assertTrue(playing());
    }

    @Test
    public void soundPausesForCallsAndResumesWhenIdle() {
        WallpaperHost host = showWithSound();
        ShadowTelephonyManager phone =
                shadowOf(host.service.getSystemService(TelephonyManager.class));
        // The first frame starts the sound for this screen-on period; later ones leave it paused.
        WallpaperHost.runFrames(40);
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        // 200 ms of frames after the ringing checks that the pause holds across frames.
        WallpaperHost.runFrames(200);
        assertFalse(playing());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Idle resumes the sound at once, without a frame, while the wallpaper is visible.
        assertTrue(playing());
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(playing());
        host.show(false);
        // Idle while hidden is expected to leave the sound paused.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(playing());

        sound(false);
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // With the sound off, call-state changes are expected to create no player.
        assertNull(NyanNyanService.mediaPlayer);
    }

    @Test
    public void closingTheWallpaperReleasesTheSoundAndStopsFollowingTheSettings() {
        WallpaperHost host = new WallpaperHost();
        sound(true);
        MediaPlayer player = NyanNyanService.mediaPlayer;
        // The engine is destroyed, then the service; Robolectric's END state below means the
        // player was released.
        host.engine.onDestroy();
        host.service.onDestroy();
        assertNull(NyanNyanService.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // Toggling the sound off and on after teardown is expected to create no player, so the
        // service no longer listens to the preferences.
        sound(false);
        sound(true);
        assertNull(NyanNyanService.mediaPlayer);
    }

    @Test
    public void visibilityChangesAlternatelyStartAndPauseTheSound() {
        WallpaperHost host = showWithSound();
        // Each visibility change is expected to act at once, without running any frames.
        host.show(false);
        assertFalse(playing());
        host.show(true);
        assertTrue(playing());
        host.show(false);
        assertFalse(playing());
    }
}
