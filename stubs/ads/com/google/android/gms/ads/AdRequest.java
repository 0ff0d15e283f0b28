// Stand-in for the ads SDK's AdRequest: the ads service is not rebuilt here. A request carries
// nothing; the stand-in InterstitialAd answers every one.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
