/*
 * Hosts the libGDX game in a full-screen Android activity and serves the game's platform requests.
 * A callback handed to the game turns integer codes into banner show and hide, full-screen ad load
 * and show, store and share intents, and analytics hits. onCreate builds a RelativeLayout that
 * holds the game view and a hidden banner container pinned to the bottom. It then enables each ad
 * or analytics service only if that service's key constant is non-empty. Full-screen ads go
 * through AdMob by default; an AdMob load failure sets the shared useAdbuddiz flag so later
 * requests go to AdBuddiz, and an AdBuddiz show failure clears it again.
 */
package com.melvevio.games.junglebike;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import java.util.ArrayList;
import java.util.List;

public class JungleBikeActivity extends AndroidApplication {

    /**
     * Tag for every Gdx.app.log line here, so the activity's log output can be filtered as one
     * stream.
     */
    private static final String TAG = "JungleBikeActivity";
    /**
     * Each key below is tested for a non-empty value in onCreate, and its service is set up or
     * enabled only when that test passes.
     */
    private static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    private static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    private static final String ANALYTICS_TRACKING_ID = "";
    private static final String ADBUDDIZ_PUBLISHER_KEY = "";

    private AdView bannerView;
    /**
     * showBanner and hideBanner toggle this container rather than the AdView, so they work even
     * before the banner has been created or loaded.
     */
    private ViewGroup bannerContainer;
    /**
     * Created lazily by AdmobInterstitialsTask the first time it runs and reused for every later
     * load.
     */
    private InterstitialAd interstitial;
    private RelativeLayout mainView;

    private RelativeLayout.LayoutParams bannerParams;


    private Tracker tracker;

    /**
     * Set when a load is requested and cleared after a show or a failed load, so a load request
     * that arrives in between is ignored instead of starting a second load.
     */
    private boolean interstitialHasInited = false;
    private boolean enableAdmobInterstitials;
    private boolean enableAdbuddiz;
    /**
     * Chooses the network for loadFullAds and showFullAds; the AdMob failure callback and the
     * AdBuddiz show-failure callback flip it at runtime.
     */
    private boolean useAdbuddiz = false;

    /**
     * Maps the game's integer codes to platform actions. Unknown codes are ignored. Codes 1 to 4
     * touch views, ads or the ad flags that the UI thread's callbacks set, so they are posted to
     * the UI thread.
     */
    private GameCallback callback = new GameCallback() {
        @Override
        public void sendMessage(int message) {
            Gdx.app.log(TAG, "sendMessage : " + message);
            if (message == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBanner();
                    }
                });
            } else if (message == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBanner();
                    }
                });
            } else if (message == 3) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFullAds();
                    }
                });
            } else if (message == 4) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFullAds();
                    }
                });
            } else if (message == 5) {
                // Opens the game's store page with a plain ACTION_VIEW intent, handled by whatever
                // app claims the link.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ralleza.sponge.android");
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);
            } else if (message == 6) {
                // The word is matched as a substring against installed share targets in
                // shareApp(String); the analytics event is sent after the share UI has been
                // started.
                shareApp("face");
                sendEvent("fb_share");

            } else if (message == 7) {
                shareApp("twitter");
                sendEvent("twitter_share");
            }
        }

        @Override
        public void sendEvent(String label) {
            Gdx.app.log(TAG, "sendEvent = " + label);

            // The tracker stays null when no tracking ID is configured, and then events are only
            // logged.
            if (tracker != null) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("game")
                        .setAction("event")
                        .setLabel(label)
                        .build());
            }
        }

        @Override
        public void trackScreen(String name) {
            Gdx.app.log(TAG, "trackScreen = " + name);
            if (tracker != null) {
                // The screen name stays set on the tracker, so the app-view hit sent next is
                // attributed to it.
                tracker.setScreenName(name);
                tracker.send(new HitBuilders.AppViewBuilder().build());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so the title and fullscreen
        // setup has to come ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        mainView = new RelativeLayout(this);
        setContentView(mainView);

        // initializeForView starts the libGDX application and returns its view; the game receives
        // the callback so it can send codes back.
        View gameView = initializeForView(new JungleBike(callback));
        mainView.addView(gameView);

        bannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Places the container at the bottom centre, on top of the game view, because it is added
        // after the game view.
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerContainer = new LinearLayout(this);
        mainView.addView(bannerContainer, bannerParams);
        // Hidden until the game sends code 1.
        bannerContainer.setVisibility(View.GONE);


        // START Admob Banner

        if (!ADMOB_BANNER_ID.equals("") && ADMOB_BANNER_ID != null) {
            // The AdView is created in the task and configured and loaded in onPostExecute, which
            // runs on the UI thread.
            new AdmobBannerTask().execute();
        }
        // END Admob Banner

        // START Google Analytics

        if (!ANALYTICS_TRACKING_ID.equals("") && ANALYTICS_TRACKING_ID != null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(ANALYTICS_TRACKING_ID);
        }
        // END Google Analytics

        // START Admob Interstitials

        if (!ADMOB_INTERSTITIAL_ID.equals("") && ADMOB_INTERSTITIAL_ID != null) {
            // When this stays false, loadAdmobInterstitial never starts the task, so the
            // interstitial stays null and showAdmobInterstitial does nothing.
            enableAdmobInterstitials = true;
        } else {
            enableAdmobInterstitials = false;
        }

        // END Admob Interstitials


        // START Adbuddiz
        if (!ADBUDDIZ_PUBLISHER_KEY.equals("") && ADBUDDIZ_PUBLISHER_KEY != null) {
            // The delegate is registered so a show failure can switch useAdbuddiz back to AdMob.
            enableAdbuddiz = true;
            AdBuddiz.setPublisherKey(ADBUDDIZ_PUBLISHER_KEY);
            AdBuddiz.setDelegate(adbuddizListener);
        } else {
            enableAdbuddiz = false;
        }
        // END Adbuddiz

        useAdbuddiz = false;


    }

    /**
     * Puts the AdView into the container once a banner arrives. onAdLoaded can fire again for
     * later loads, and a view that already has a parent can't be added twice, hence the parent
     * check.
     */
    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Gdx.app.log(TAG, "banner loaded");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

            if (bannerView.getParent() == null) {
                bannerContainer.addView(bannerView, lp);
            }
            super.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Gdx.app.log(TAG, "banner failed : " + errorCode);
            super.onAdFailedToLoad(errorCode);
        }
    };

    /**
     * Plain chooser over every plain-text share target, used when no installed target matches the
     * requested name.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareTitle = "Jungle Bike";
        String shareBody = "Check out this great game : ";
        shareBody += "https://play.google.com/store/apps/details?id=com.ralleza.sponge.android";

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Builds one explicit intent for each share activity whose lowercased package or class name
     * contains nameApp. For example, "twitter" matches any package that has that word in its name.
     * With no matches it falls back to the plain chooser; when no share activity exists at all,
     * nothing is started.
     */
    private void shareApp(String nameApp) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareTitle = "Jungle Bike";
                String shareBody = "Check out this great game : ";
                shareBody += "https://play.google.com/store/apps/details?id=com.ralleza.sponge.android";
                if (info.activityInfo.packageName.toLowerCase().contains(nameApp) ||
                        info.activityInfo.name.toLowerCase().contains(nameApp)) {
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.setPackage(info.activityInfo.packageName);
                    targetedShareIntents.add(sharingIntent);
                }
            }

            if (targetedShareIntents.size() == 0) {
                shareApp();
            } else {
                // The first match becomes the chooser's main intent and the rest are passed as
                // extra initial intents. For three matches, that gives one main intent and two
                // extras, and remove(0) keeps the first one from being listed twice.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        }
    }

    private void showBanner() {
        Gdx.app.log(TAG, "show banner");
        bannerContainer.setVisibility(View.VISIBLE);
    }

    private void hideBanner() {
        Gdx.app.log(TAG, "hide banner");
        bannerContainer.setVisibility(View.GONE);
    }

    /**
     * Routes the load to whichever network useAdbuddiz currently selects.
     */
    private void loadFullAds() {
        if (useAdbuddiz) {
            Gdx.app.log(TAG, "loadFullAds adbuddiz");
            loadAdbuddiz();
        } else {
            Gdx.app.log(TAG, "loadFullAds admob");
            loadAdmobInterstitial();
        }
    }

    private void showFullAds() {
        if (useAdbuddiz) {
            showAdbuddiz();
        } else {
            showAdmobInterstitial();
        }
    }

    /**
     * The flag is set even when AdMob interstitials are disabled, so repeated load requests do
     * nothing until a show or a failure clears it.
     */
    private void loadAdmobInterstitial() {
        if (!interstitialHasInited) {
            interstitialHasInited = true;
            if (enableAdmobInterstitials) {
                new AdmobInterstitialsTask().execute();
            }
        }
    }

    private void showAdmobInterstitial() {
        if (interstitial != null) {
            Gdx.app.log(TAG, "show interstitials");
            // When the ad is not loaded yet, the flag stays set, so load requests keep being
            // ignored until the pending load finishes and is shown, or fails.
            if (interstitial.isLoaded()) {
                interstitial.show();
                // Clearing the flag lets the next code 3 request a fresh ad, since a loaded
                // interstitial is shown only once.
                interstitialHasInited = false;
            } else {
                Gdx.app.log(TAG, "... not loaded yet, skip it");
            }
        }
    }

    private AdmobInterstitialListener interstitialListener = new AdmobInterstitialListener();

    private class AdmobInterstitialListener extends AdListener {

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // fall back to Adbuddiz for the next full-screen ad
            interstitialHasInited = false;
            // From here on, code 3 caches and code 4 shows AdBuddiz ads instead of AdMob ones.
            useAdbuddiz = true;
            Gdx.app.log(TAG, "interstitial failed, code = " + errorCode);
        }

        @Override
        public void onAdLoaded() {
            Gdx.app.log(TAG, "interstitial loaded");
        }
    }

    private void loadAdbuddiz() {
        if (enableAdbuddiz) {
            // Caches an ad in advance so that a later showAdbuddiz call finds one ready.
            AdBuddiz.cacheAds(this); // this = current Activity
        }
    }

    private void showAdbuddiz() {
        // Shows only when an ad is cached; otherwise the request is dropped without a retry.
        if (enableAdbuddiz && AdBuddiz.isReadyToShowAd(this)) {
            AdBuddiz.showAd(this); // this = current Activity
        }
    }
    private AdBuddizDelegate adbuddizListener = new AdBuddizDelegate() {

        @Override
        public void didCacheAd() {
            Gdx.app.log(TAG, "adbuddiz didCacheAd");
        }

        @Override
        public void didShowAd() {
            Gdx.app.log(TAG, "adbuddiz didShowAd");
        }

        @Override
        public void didFailToShowAd(AdBuddizError error) {
            Gdx.app.log(TAG, "adbuddiz didFailToShowAd=" + error);
            // Returns to AdMob, whose interstitialHasInited flag was already cleared by the
            // failure that switched networks.
            useAdbuddiz = false;
        }

        @Override
        public void didClick() {
        }

        @Override
        public void didHideAd() {
            Gdx.app.log(TAG, "adbuddiz didHideAd");
        }
    };


    private class AdmobBannerTask extends AsyncTask<Void, Void, AdView> {

        @Override
        protected AdView doInBackground(Void... params) {
            AdView adView = new AdView(JungleBikeActivity.this);
            return adView;
        }

        @Override
        protected void onPostExecute(AdView result) {
            // onPostExecute runs on the UI thread, so the AdView is sized, given its unit ID and
            // loaded there.
            bannerView = result;
            bannerView.setAdSize(AdSize.BANNER);
            bannerView.setAdUnitId(ADMOB_BANNER_ID);


            // admob test
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).
                    addTestDevice("4CEAD6317E78BC51198AE9EAAB29AAF9").
                    build();

            // The listener is attached before loadAd so that the first onAdLoaded reaches
            // bannerListener.
            bannerView.setAdListener(bannerListener);
            bannerView.loadAd(adRequest);
            Gdx.app.log(TAG, "load banner");
        }
    }

    private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest> {


        @Override
        protected AdRequest doInBackground(Void... params) {
            Gdx.app.log(TAG, "init Interstitial");
            // add test device for Admob
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("4CEAD6317E78BC51198AE9EAAB29AAF9")
                    .build();

            // The null check keeps one InterstitialAd, with its listener attached, for the whole
            // activity.
            if (interstitial == null) {
                interstitial = new InterstitialAd(JungleBikeActivity.this);
                interstitial.setAdUnitId(ADMOB_INTERSTITIAL_ID);
                interstitial.setAdListener(interstitialListener);
            }


            return adRequest;
        }

        @Override
        protected void onPostExecute(AdRequest result) {
            if (result != null) {
                // The load is started from onPostExecute, on the UI thread, with the request built
                // in the background.
                interstitial.loadAd(result);
            }
        }
    }

}
