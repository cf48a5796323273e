package com.mivebex.sab2v13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // A null url leaves the extra out entirely, which tests the missing-extra path.
        if (url != null) {
            intent.putExtra("url", url);
        }
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlWithJavaScriptAndALoadingPanel() {
        WebViewActivity activity = open("https://www.nike.com");
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://www.nike.com", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        View panel = activity.findViewById(R.id.loadingPanel);
        client.onPageStarted(webView, "https://www.nike.com", null);
        assertEquals(View.VISIBLE, panel.getVisibility());
        client.onPageFinished(webView, "https://www.nike.com");
        assertEquals(View.GONE, panel.getVisibility());
        // Returning false means the WebView loads the link itself instead of handing it on.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.nike.com/shoes"));

        // Each ad load request is logged under the tag Ads, so a matching entry shows that the
        // activity asked for an interstitial.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("Interstitial requested")));
        assertFalse(activity.isFinishing());

        WebView bareHost = open("example.com").findViewById(R.id.webview);
        assertEquals("http://example.com", shadowOf(bareHost).getLastLoadedUrl());
    }

    @Test
    public void closesOnAnInvalidOrMissingUrl() {
        // Both an unparseable string and a missing extra end in the same toast and a finish.
        for (String url : new String[] {"not a link", null}) {
            WebViewActivity activity = open(url);
            assertEquals("Link is Incorrect, please edit the link", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void checkUrl() {
        assertFalse(WebViewActivity.checkURL(null));
        assertFalse(WebViewActivity.checkURL(""));
        // A bare host counts as valid, which is what lets open("example.com") above load.
        assertTrue(WebViewActivity.checkURL("example.com"));
        assertTrue(WebViewActivity.checkURL("http://example.com/a b"));
        // The same path with a space is accepted under http but refused under ftp, so the scheme
        // decides the result.
        assertFalse(WebViewActivity.checkURL("ftp://example.com/a b"));
    }
}
