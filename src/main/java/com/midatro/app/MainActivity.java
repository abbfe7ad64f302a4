/*
 * Routes the Android back button to the hosted web page first, and if the page does not handle it,
 * asks for a second press within two seconds before sending the task to the background. Both the
 * web result path and the no-WebView path share the last-press timestamp.
 */
package com.midatro.app;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    private static final long ROOT_BACK_INTERVAL_MS = 2000;

    /**
     * Zero means no first press is pending, so the next root press only shows the prompt.
     */
    private long lastRootBackAt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                dispatchBackToWeb();
            }
        });
    }

    // Lets the web app consume the back press first; otherwise falls back to the root double-press handling.
    private void dispatchBackToWeb() {
        if (getBridge() == null || getBridge().getWebView() == null) {
            handleRootBack();
            return;
        }

        // If the page hook is missing or throws, the script returns false.
        String script = "(function(){try{return !!(window.__qdsHandleAndroidBack&&window.__qdsHandleAndroidBack());}catch(error){return false;}})()";
        getBridge().getWebView().evaluateJavascript(script, result -> {
            // The result is a JSON value, so its quotes are stripped. Anything but true, including
            // null, counts as unhandled.
            boolean handled = Boolean.parseBoolean(String.valueOf(result).replace("\"", ""));
            if (handled) {
                lastRootBackAt = 0;
                return;
            }
            handleRootBack();
        });
    }

    private void handleRootBack() {
        long now = SystemClock.elapsedRealtime();
        // For example, a first press at 10000 ms is stored. A second press at 11500 ms is 1500 ms
        // later, within 2000, so the task moves back.
        if (now - lastRootBackAt <= ROOT_BACK_INTERVAL_MS) {
            lastRootBackAt = 0;
            moveTaskToBack(true);
            return;
        }

        lastRootBackAt = now;
        Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
    }
}
