/*
 * Robolectric tests of MainActivity's start-up and back-key handling. Each back press makes the
 * activity evaluate JavaScript in the bridge WebView, and pressBack supplies the web app's reply
 * by hand. A reply of "true" counts as handled by the web app. A reply of "false" or "null" counts
 * as a root press: the first shows a toast, and a second within 2000 ms moves the task back.
 */
package com.midatro.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Under Robolectric this advances the simulated clock by 3000 ms rather than blocking.
        SystemClock.sleep(3000);
    }

    /**
     * The shadowed WebView runs no script, so the stored callback gets the reply as a JSON result
     * string.
     */
    private ShadowWebView pressBack(String answer) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowWebView webView = shadowOf(activity.getBridge().getWebView());
        webView.getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
        return webView;
    }

    @Test
    public void startShowsTheBridgeWebView() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // The launcher intent resolving here means the manifest makes MainActivity the launch
        // activity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(activity.getBridge().getWebView().isShown());
    }

    @Test
    public void backGoesToTheWebAppFirst() {
        pressBack("false");
        ShadowWebView webView = pressBack("true");
        assertTrue(webView.getLastEvaluatedJavascript().contains("window.__qdsHandleAndroidBack()"));
        // Still one toast, so the "true" press made none.
        assertEquals(1, ShadowToast.shownToastCount());

        pressBack("null");
        // A toast rather than exiting shows the handled press cleared the earlier root press.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void backAtTheRootNeedsASecondPressWithin2000Ms() {
        pressBack("false");
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());

        // 2001 ms lies past the window, so this press starts a new one.
        SystemClock.sleep(2001);
        pressBack("null");
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // Exactly 2000 ms still counts as inside the window.
        SystemClock.sleep(2000);
        pressBack("false");
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
