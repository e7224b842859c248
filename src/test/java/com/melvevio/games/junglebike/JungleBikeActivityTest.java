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
        tapAt(WIDTH / 2f, (2 * code - 0.5f) * HEIGHT / 15);
    }

    void tapAt(float x, float y) {
        View gameView = mainView.getChildAt(0);
        gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ((AndroidGraphics) Gdx.graphics).onDrawFrame((GL10) gpu);
        shadowOf(Looper.getMainLooper()).idle();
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
}
