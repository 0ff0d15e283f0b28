/*
 * Builds one NyanNyanService engine per test and gives tests handles to drive it. The constructor
 * clears the service's static sound state, registers the sound's media info, creates the engine
 * and points its surface at an off-screen bitmap. showOnScreen and show then size and reveal the
 * engine. runFrames advances the main looper so that queued frames draw, and background reads back
 * which background was drawn.
 */
package com.example.muhammad.waterfallliverwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Does the part of Android's wallpaper host that Robolectric leaves out: it starts NyanNyanService,
 * creates its engine, lets the engine draw and report visibility, hands its surface a bitmap, and
 * gives MediaPlayer the water sound's media info.
 */
class WallpaperHost {
    /** The first frame's colour of g1 to g7. */
    static final int[] BACKGROUNDS = {
            0xffc62828, 0xffef6c00, 0xfff9a825, 0xff2e7d32, 0xff00838f, 0xff1565c0, 0xff6a1b9a
    };
    /**
     * WaterSoundTest expects the service to give MediaPlayer exactly this URI for
     * R.raw.water_flow, so the media info below attaches to that source.
     */
    static final DataSource WATER_FLOW = DataSource.toDataSource("android.resource://"
            + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.water_flow);

    final NyanNyanService service;
    final NyanNyanService.NyanEngine engine;
    /** What the surface shows, unscaled: Robolectric's canvas records the scale without applying it. */
    final Bitmap screen = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);

    WallpaperHost() {
        // The sound's state is static and would otherwise outlive a test.
        NyanNyanService.mediaPlayer = null;
        NyanNyanService.onetime = 1;
        NyanNyanService.app_chk_on_another_app_open = 0;
        // This is added before setupService so that any player the service prepares finds it;
        // MediaInfo(2000, 0) describes a 2000 ms sound with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(WATER_FLOW, new ShadowMediaPlayer.MediaInfo(2000, 0));
        service = Robolectric.setupService(NyanNyanService.class);
        engine = (NyanNyanService.NyanEngine) service.onCreateEngine();
        // The engine's surface holder refuses lockCanvas while this is false, and no real window
        // is here to set it.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        // Every canvas the surface hands out then draws into screen.
        ReflectionHelpers.setField(shadowOf(engine.getSurfaceHolder().getSurface()), "canvas",
                new Canvas(screen));
    }

    /** Gives the engine a 1080x1920 surface and shows it. */
    void showOnScreen() {
        // WallpaperTest expects this size to give the engine a scale of 2.0 in each direction.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
        show(true);
    }

    void show(boolean visible) {
        // isVisible() reads this field, and onVisibilityChanged alone does not set it, so it is
        // set first to match.
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    /** Which of g1 to g7 the surface shows now, counted from 1, or 0 for none of them. */
    int background() {
        // Only the top-left pixel is compared, and only against each background's first GIF frame,
        // so a later frame of the same background gives 0.
        int colour = screen.getPixel(0, 0);
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            if (BACKGROUNDS[i] == colour) {
                return i + 1;
            }
        }
        return 0;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void runFrames(long millis) {
        // Runs every main-looper task due within the span, including frames that reschedule
        // themselves inside it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
