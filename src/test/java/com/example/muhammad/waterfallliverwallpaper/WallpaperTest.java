/*
 * Checks the engine's drawing: the scale to the surface, the GIF frame timing, when the loop
 * stops, and which background each listpref_bg value selects.
 */
package com.example.muhammad.waterfallliverwallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    @Test
    public void drawsTheGifScaledToTheSurfaceAndLoopsItOnlyWhileVisible() {
        WallpaperHost host = new WallpaperHost();
        host.showOnScreen();

        assertEquals(2.0f, host.engine.mScaleX, 0f);
        assertEquals(2.0f, host.engine.mScaleY, 0f);
        assertEquals(WallpaperHost.BACKGROUNDS[0], host.screen.getPixel(0, 0));

        // 63 frames of 40 ms: the GIF's two 500 ms frames wrap twice, and its second frame shows.
        WallpaperHost.runFrames(2520);
        // mWhen is expected to be the time within the 1000 ms loop: 2520 − 2 × 1000 = 520, which
        // is past the first frame's 500 ms end.
        assertEquals(520, host.engine.mWhen);
        assertEquals(0xffef5350, host.screen.getPixel(0, 0));

        host.show(false);
        WallpaperHost.runFrames(500);
        // The value is unchanged after 500 ms hidden, so no frame advanced the time while the
        // wallpaper was hidden.
        assertEquals(520, host.engine.mWhen);

        host.show(true);
        // After onDestroy, mWhen is expected to settle at 20 and not keep advancing over 500 ms,
        // even though the wallpaper is visible.
        host.engine.onDestroy();
        WallpaperHost.runFrames(500);
        assertEquals(20, host.engine.mWhen);
    }

    @Test
    public void drawsTheChosenBackgroundAndKeepsItForAnUnknownValue() {
        WallpaperHost host = new WallpaperHost();
        host.showOnScreen();

        for (int i = 1; i <= 7; i++) {
            WallpaperHost.prefs().edit().putString("listpref_bg", "Bkg" + i).commit();
            WallpaperHost.runFrames(40);
            assertEquals(i, host.background());
        }

        WallpaperHost.prefs().edit().putString("listpref_bg", "Bkg8").commit();
        WallpaperHost.runFrames(40);
        // Bkg8 matches no background, so g7, the last one drawn, stays.
        assertEquals(7, host.background());

        WallpaperHost.prefs().edit().remove("listpref_bg").commit();
        WallpaperHost.runFrames(40);
        // With the key removed, the test expects g1.
        assertEquals(1, host.background());
    }
}
