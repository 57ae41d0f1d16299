/*
 * Shows one web page inside the app: it enables JavaScript on the layout's WebView and loads the
 * address passed in the launching intent's "URL" extra.
 */
package com.elvivo.sanomalehdet;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class BrowserActivity extends AppCompatActivity {

    WebView myPersonalSite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        myPersonalSite = findViewById(R.id.myPersonalSite);
        myPersonalSite.getSettings().setJavaScriptEnabled(true);
        Bundle extras = getIntent().getExtras();
        // Expects a "URL" extra, which readNewspaper supplies when the built-in viewer is chosen.
        String url = extras.getString("URL");
        myPersonalSite.loadUrl(url);
        myPersonalSite.setWebViewClient(new WebViewClient());
    }
}
