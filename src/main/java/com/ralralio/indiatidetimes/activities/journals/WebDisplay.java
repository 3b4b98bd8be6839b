/*
 * Loads the address passed under the intent extra "link" into a full-screen WebView; nothing else
 * is read from the intent, so a caller must put the address there before starting this screen.
 */
package com.ralralio.indiatidetimes.activities.journals;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralralio.indiatidetimes.R;
import com.ralralio.indiatidetimes.activities.ChildActivity;

/**
 * Shows the site of the "link" extra in a WebView.
 */
public class WebDisplay extends ChildActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_display);
        WebView webView = findViewById(R.id.web_view);
        // Keeps the site's own links and redirects inside this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
