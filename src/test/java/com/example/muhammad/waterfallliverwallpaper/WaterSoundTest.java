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
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class WaterSoundTest {
    private static void sound(boolean on) {
        WallpaperHost.prefs().edit().putBoolean("watersound", on).commit();
    }

    private static WallpaperHost showWithSound() {
        WallpaperHost host = new WallpaperHost();
        sound(true);
        host.engine.onSurfaceChanged(host.engine.getSurfaceHolder(), 0, 1080, 1920);
        host.show(true);
        return host;
    }

    @Test
    public void preferenceTurnsALoopingWaterSoundOnAndOff() {
        new WallpaperHost();
        sound(true);
        MediaPlayer player = NyanNyanService.mediaPlayer;
        assertEquals(WallpaperHost.WATER_FLOW, shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        WallpaperHost.prefs().edit().putString("listpref_bg", "Bkg2").commit();
        assertSame(player, NyanNyanService.mediaPlayer);

        sound(false);
        assertNull(NyanNyanService.mediaPlayer);
        assertFalse(player.isPlaying());
    }

    @Test
    public void soundPausesWhileTheScreenIsOff() {
        WallpaperHost host = showWithSound();
        PowerManager power = host.service.getSystemService(PowerManager.class);

        shadowOf(power).setIsInteractive(false);
        WallpaperHost.runFrames(40);
        assertFalse(NyanNyanService.mediaPlayer.isPlaying());

        shadowOf(power).setIsInteractive(true);
        WallpaperHost.runFrames(40);
        assertTrue(NyanNyanService.mediaPlayer.isPlaying());
    }

    @Test
    public void soundPausesForCallsAndResumesWhenIdle() {
        WallpaperHost host = showWithSound();
        ShadowTelephonyManager phone = shadowOf(host.service.getSystemService(TelephonyManager.class));
        WallpaperHost.runFrames(40);

        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        // The frames started the sound once for this screen-on period and leave it paused.
        WallpaperHost.runFrames(200);
        assertFalse(NyanNyanService.mediaPlayer.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(NyanNyanService.mediaPlayer.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(NyanNyanService.mediaPlayer.isPlaying());

        sound(false);
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(NyanNyanService.mediaPlayer);
    }

    @Test
    public void visibilityChangesAlternatelyStartAndPauseTheSound() {
        WallpaperHost host = showWithSound();

        host.show(false);
        assertFalse(NyanNyanService.mediaPlayer.isPlaying());
        host.show(true);
        assertTrue(NyanNyanService.mediaPlayer.isPlaying());
        host.show(false);
        assertFalse(NyanNyanService.mediaPlayer.isPlaying());
    }
}
