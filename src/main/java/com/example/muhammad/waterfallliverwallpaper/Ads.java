/*
 * Wraps one Google Mobile Ads interstitial for a context. The constructor sets the unit id from a
 * string resource and starts a load. The listener requests a new ad after each close or failed
 * load. showInterstitial shows the ad only for type 1 and only once it has loaded; otherwise it
 * asks for another load.
 */
package com.example.muhammad.waterfallliverwallpaper;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads
{
    Context contx;
    private InterstitialAd mInterstitialAd;
    Ads(Context conte)
    {
        contx=conte;
        mInterstitialAd = new InterstitialAd(contx);
        mInterstitialAd.setAdUnitId(contx.getString(R.string.interstitial_id));
        loadAd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadAd();
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    public void showInterstitial(int adType) {

        // Any adType other than 1 does nothing, not even a load.
        if (adType == 1) {
            if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
            }
            else
            {
                loadAd();
            }
        }

    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
