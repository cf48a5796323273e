/*
 * Opens a bookmark's URL in an in-app WebView and shows an interstitial ad once one has loaded.
 * The URL arrives as the "url" extra and is checked by checkURL; if the check fails, the activity
 * shows a toast and finishes. A host without a scheme is loaded over http. A loading panel is
 * visible while each page loads, and the options menu matches SearchActivity's.
 */
package com.mivebex.sab2v13;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.net.URL;

public class WebViewActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        /** Initialize the Mobile Ads SDK. */
        MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The max_ad_content_rating network extra caps the ads requested at the G rating.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating","G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            // Shows the interstitial as soon as it finishes loading, even if the page behind it is
            // still loading.
            @Override
            public void onAdLoaded() {
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                    }
                };
                handler.postDelayed(runnable, 5000);//in 5 seconds

                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        // The extra is read as a Serializable and cast to String. A missing extra gives null,
        // which checkURL rejects.
        String url = (String) getIntent().getSerializableExtra("url");

        final WebView mWebView=findViewById(R.id.webview);
        mWebView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings=mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        if (!checkURL(url)) {
            Toast.makeText(this, "Link is Incorrect, please edit the link", Toast.LENGTH_SHORT).show();
            // finish only schedules closing. onCreate still returns normally, and no page is
            // loaded.
            finish();
        }else {
            // The pattern lets a bare host such as example.com through; it is loaded over http.
            mWebView.loadUrl(url.contains("://") ? url : "http://" + url);
            // Replaces the MyWebViewClient set above. Once a valid URL is loading, link handling
            // falls back to WebViewClient's default, and this client only toggles the loading
            // panel.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // show the loading indicator

                    findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

                }
                @Override
                public void onPageFinished(WebView view, String url) {

                    findViewById(R.id.loadingPanel).setVisibility(View.GONE);

                }
            });
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Home runs the default Back handling.
            case R.id.home:

                super.onBackPressed();

                return true;

            case R.id.search:

                // Opens the search screen on top of this page.
                Intent search_intent = new Intent(WebViewActivity.this, SearchActivity.class);
                startActivity(search_intent);

                return true;

            case R.id.share:

                String textToShare = getResources().getString(R.string.link);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share it !! ");
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                WebViewActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Via"));

                return true;

            default:
                return true;

        }
    }

    /**
     * Keeps clicked links inside this WebView by loading them itself and returning true.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;
        }

    }

    public static boolean checkURL(CharSequence input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        boolean isURL = Patterns.WEB_URL.matcher(input).matches();
        if (!isURL) {
            String urlString = input.toString();
            if (URLUtil.isNetworkUrl(urlString)) {
                try {
                    new URL(urlString);
                    isURL = true;
                } catch (Exception e) {
                }
            }
        }

        return isURL;
    }
}
