package com.melvevio.games.junglebike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.CompletableFuture;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class JungleBikeActivityTest {

    static final int WIDTH = 800;
    static final int HEIGHT = 480;

    JungleBikeActivity activity;
    ViewGroup mainView;
    Object gpu;

    @Before
    public void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void fillAds() {
        AdRequest.noFill = false;
    }

    /** Starts the activity whole, then stands in for the GL thread as a device's surface would. */
    void start() {
        activity = Robolectric.buildActivity(JungleBikeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        mainView = (ViewGroup) activity.findViewById(android.R.id.content);
        mainView = (ViewGroup) mainView.getChildAt(0);
        gpu = StandInGpu.create();
        Gdx.gl = Gdx.gl20 = (GL20) gpu;
        ((AndroidGraphics) Gdx.graphics).onSurfaceChanged((GL10) gpu, WIDTH, HEIGHT);
    }

    /** Taps the stand-in game's button for a code. */
    void tap(int code) {
        touch(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the button for a code; what the frame posts to the UI thread waits for an idle. */
    void touch(int code) {
        touchAt(WIDTH / 2f, (2 * code - 0.5f) * HEIGHT / 15);
    }

    void tapAt(float x, float y) {
        touchAt(x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the game view, then draws the next frame on a thread of its own, as the GL thread. */
    void touchAt(float x, float y) {
        View gameView = mainView.getChildAt(0);
        gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        CompletableFuture.runAsync(() -> ((AndroidGraphics) Gdx.graphics).onDrawFrame((GL10) gpu)).join();
    }

    static int logged(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }

    ViewGroup bannerContainer() {
        return (ViewGroup) mainView.getChildAt(1);
    }

    int adsShown() {
        return ShadowDialog.getShownDialogs().size();
    }

    void installShareApp(String packageName, String activityName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsFullScreenWithGameAndHiddenBanner() {
        start();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(mainView.getChildAt(0) instanceof android.opengl.GLSurfaceView);
        assertEquals(View.GONE, bannerContainer().getVisibility());
        assertEquals(1, bannerContainer().getChildCount());
        assertTrue(bannerContainer().getChildAt(0) instanceof AdView);
        assertEquals(1, logged("trackScreen = menu"));
    }

    @Test
    public void bannerButtonsShowAndHideTheLoadedBanner() {
        start();
        tap(1);
        assertEquals(View.VISIBLE, bannerContainer().getVisibility());
        assertEquals(1, bannerContainer().getChildCount());
        tap(2);
        assertEquals(View.GONE, bannerContainer().getVisibility());
    }

    @Test
    public void failedBannerLeavesTheContainerEmpty() {
        AdRequest.noFill = true;
        start();
        tap(1);
        assertEquals(0, bannerContainer().getChildCount());
        assertEquals(1, logged("banner failed : 3"));
    }

    @Test
    public void interstitialShowsOncePerLoad() {
        start();
        tap(3);
        tap(4);
        assertEquals(1, adsShown());
        tap(4);
        assertEquals(1, adsShown());
        // The GL thread hands code 3 to the UI thread, which alone reads and sets the ad flags.
        touch(3);
        assertEquals(1, logged("loadFullAds admob"));
        shadowOf(Looper.getMainLooper()).idle();
        tap(4);
        assertEquals(2, adsShown());
        assertEquals(2, logged("init Interstitial"));
    }

    @Test
    public void failedInterstitialHandsFullScreenAdsToSwitchedOffAdbuddiz() {
        AdRequest.noFill = true;
        start();
        tap(3);
        AdRequest.noFill = false;
        tap(3);
        tap(4);
        assertEquals(1, logged("loadFullAds adbuddiz"));
        assertEquals(1, logged("init Interstitial"));
        assertEquals(0, adsShown());
    }

    @Test
    public void rateOpensTheStorePage() {
        start();
        tap(5);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ralleza.sponge.android"),
                intent.getData());
    }

    @Test
    public void shareOffersOnlyTheMatchingApps() {
        start();
        installShareApp("com.example.mail", "com.example.mail.Compose");
        installShareApp("com.facebook.katana", "com.facebook.Share");
        installShareApp("com.example.social", "com.example.social.FaceShare");
        installShareApp("com.twitter.android", "com.twitter.Composer");
        tap(6);
        Intent chooser = nextStarted();
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals("com.facebook.katana", first.getPackage());
        assertEquals("Jungle Bike", first.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(first.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ralleza.sponge.android"));
        assertEquals(1, others.length);
        assertEquals("com.example.social", ((Intent) others[0]).getPackage());
        assertEquals(1, logged("sendEvent = fb_share"));
        tap(7);
        chooser = nextStarted();
        assertEquals("com.twitter.android", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        assertEquals(1, logged("sendEvent = twitter_share"));
    }

    @Test
    public void shareWithoutMatchOffersEveryAppAndWithoutAppsNothing() {
        start();
        tap(7);
        assertNull(nextStarted());
        assertEquals(1, logged("sendEvent = twitter_share"));
        installShareApp("com.example.mail", "com.example.mail.Compose");
        tap(6);
        Intent chooser = nextStarted();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void tapOutsideTheButtonsDoesNothing() {
        start();
        installShareApp("com.facebook.katana", "com.facebook.Share");
        tapAt(WIDTH / 10f, HEIGHT / 2f);
        tapAt(WIDTH / 2f, HEIGHT / 30f);
        assertNull(nextStarted());
        assertEquals(View.GONE, bannerContainer().getVisibility());
        assertEquals(0, adsShown());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("sendMessage")));
    }
}
