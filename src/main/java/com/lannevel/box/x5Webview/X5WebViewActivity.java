/*
 * Hosts one WebView under a title bar with a back button, and is opened through
 * startWebViewActivity. The URL comes from the "url" extra and the title text from "title". The
 * "key_title_color_black" extra turns the bar white with black text, and callers add these last
 * two through the initializer before the activity starts.
 */
package com.lannevel.box.x5Webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

/** Shows a web page (the URL it is started with) in the platform WebView under a title bar. */
public class X5WebViewActivity extends AppBoxBaseActivity {

    /**
     * The initializer runs after the URL is put and is called unconditionally, so it must not be
     * null and may overwrite "url".
     */
    public static void startWebViewActivity(Context context, String url, IntentInitializer initializer) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        initializer.configure(intent);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web_view);
        TextView title = findViewById(R.id.web_title);
        title.setText(getIntent().getStringExtra("title"));
        // Without this extra, the bar keeps the layout's colours.
        if (getIntent().getBooleanExtra("key_title_color_black", false)) {
            findViewById(R.id.web_title_bar).setBackgroundColor(Color.WHITE);
            title.setTextColor(Color.BLACK);
            ((TextView) findViewById(R.id.web_back)).setTextColor(Color.BLACK);
        }
        findViewById(R.id.web_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps links loading inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public String getPageName() {
        return "p_web_view";
    }

    public interface IntentInitializer {
        void configure(Intent intent);
    }
}
