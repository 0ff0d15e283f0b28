// Stand-in for the ads SDK's InterstitialAd: the ads service is not rebuilt here, and nothing goes
// to the network. loadAd makes an ad ready at once; show() opens and closes a ready ad, telling the
// listener each time, and shows nothing when none is ready. Each step is logged under TAG.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    static final String TAG = "InterstitialAd";

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * A missing ad unit ID is only logged here, whereas the real SDK throws IllegalStateException
     * when loadAd comes before setAdUnitId.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i(TAG, "loaded " + adUnitId);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i(TAG, "opened " + adUnitId);
        if (listener != null) {
            listener.onAdOpened();
        }
        Log.i(TAG, "closed " + adUnitId);
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
