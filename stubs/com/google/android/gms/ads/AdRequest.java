package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK (ad services are not rebuilt here). No network is asked: a load
 * answers later on the main thread, with an ad, or with no fill while {@link #noFill} is on.
 */
public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    /** While on, every load fails with the no-fill code. */
    public static boolean noFill = false;

    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    void answer(final AdListener listener, final Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                } else {
                    loaded.run();
                    listener.onAdLoaded();
                }
            }
        });
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
