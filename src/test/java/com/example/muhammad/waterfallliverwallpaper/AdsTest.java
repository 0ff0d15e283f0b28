/*
 * Checks the interstitial-ad flow of NyanNyanService through the log kept by the InterstitialAd
 * used here, which records each load, open and close under one tag, followed by the ad unit ID.
 */
package com.example.muhammad.waterfallliverwallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Keeps only the first word of each message, such as loaded, and drops the ad unit ID, so the
     * steps compare in order.
     */
    private static List<String> adLog() {
        List<String> steps = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            steps.add(item.msg.split(" ")[0]);
        }
        return steps;
    }

    @Test
    public void wallpaperStartShowsAnInterstitialAndLoadsTheNext() {
        Robolectric.setupService(NyanNyanService.class);

        assertEquals(List.of("loaded", "opened", "closed", "loaded"), adLog());
        // The first log line also carries the ad unit ID that the service set.
        assertEquals("loaded ca-app-pub-0000000000000000/0000000000",
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }

    @Test
    public void onlyAdTypeOneShowsAnAd() {
        NyanNyanService service = Robolectric.setupService(NyanNyanService.class);
        // Clears the startup log so that only what showInterstitial(2) does is counted; an empty
        // list means no load and no show.
        ShadowLog.clear();

        service.ads.showInterstitial(2);

        assertEquals(List.of(), adLog());
    }
}
