package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the AdBuddiz SDK (ad services are not rebuilt here): caches one ad at a time and
 * shows it as a plain full-screen placeholder that the back key closes.
 */
public final class AdBuddiz {

    private static AdBuddizDelegate delegate;
    private static boolean cached;

    private AdBuddiz() {
    }

    public static void setPublisherKey(String publisherKey) {
    }

    public static void setDelegate(AdBuddizDelegate adBuddizDelegate) {
        delegate = adBuddizDelegate;
    }

    public static void cacheAds(Activity activity) {
        cached = true;
        delegate.didCacheAd();
    }

    public static boolean isReadyToShowAd(Activity activity) {
        return cached;
    }

    public static void showAd(Activity activity) {
        if (!cached) {
            delegate.didFailToShowAd(AdBuddizError.NO_AD_CACHED);
            return;
        }
        cached = false;
        View placeholder = new View(activity);
        placeholder.setBackgroundColor(Color.rgb(156, 39, 176));
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                delegate.didHideAd();
            }
        });
        dialog.show();
        delegate.didShowAd();
    }
}
