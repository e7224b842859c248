package com.google.android.gms.ads;

/** Stand-in for the ad SDK (ad services are not rebuilt here): hears how a load ended. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
