package com.wellavan.x5yx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.wellavan.m9.AdapterFactory;
import com.wellavan.plugs.JsProxy;
import com.wellavan.sdk.SDKFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsThroughSplashAndLoadsGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertTrue(SDKFactory.GetSDK() instanceof AdapterFactory);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(activity.getResources().getIdentifier("welcomeImage", "id", activity.getPackageName())) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WebView page = (WebView) activity.mX5WebView.getView();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://game.gamehost.example/index.html?v="));
        assertTrue(shadowOf(page).getJavascriptInterface("FJWLSDK") instanceof JsProxy);
    }
}
