/*
 * Displays a web page in a WebView under a title bar. start puts the URL and title into the intent
 * and sets FLAG_ACTIVITY_NEW_TASK, so it can be called from a context that is not an activity.
 * onCreate reads both extras and sets up the title bar, whose back action calls onBackPressed. It
 * then configures the WebView and loads the URL. The hardware Back key first steps back through
 * the page history and only leaves the activity once there is none.
 */
package com.master.booster.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.junk.clean.booster.qlb.R;

import ads.OnBackListener;
import ads.TitleBarBuilder;

public class WebViewActivity extends Activity {

    private static final String EXTRA_URL = "url_tag";
    private static final String EXTRA_TITLE = "url_title";

    private WebView webView;
    private String url;
    private String title;

    public static void start(Context ctx, String url, String title) {
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        ctx.startActivity(intent);
    }

    private void configureWebView() {
        webView.setVerticalScrollbarOverlay(true);
        // Before KitKat, these named JavaScript interfaces are removed from the WebView and
        // password saving is turned off.
        if (webView != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.getSettings().setSavePassword(false);
        }
        WebSettings settings = webView.getSettings();
        // JavaScript is on, while saving form data and passwords and zooming are all off for every
        // version.
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        // LOAD_NO_CACHE makes each page load come from the network rather than the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This loads the url field, so configureWebView must only run after onCreate has read the
        // extras.
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);

        TitleBarBuilder.with(this, R.id.titlebar).setTitle(title).setOnBackListener(new OnBackListener() {
            @Override
            public void onBack() {
                // The title bar's back arrow calls onBackPressed, which closes the activity
                // directly. It skips the history step that onKeyDown applies to the hardware key.
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.web_view);
        configureWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is history, the key is consumed and the WebView goes back one page. Otherwise
        // the default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
