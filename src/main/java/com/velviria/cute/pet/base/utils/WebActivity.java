/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript on, with link
 * handling given to UrlOverrideWebViewClient. A null or empty URL closes the screen at once. start
 * builds the launching intent, and the back key walks back through WebView history before leaving.
 */
package com.velviria.cute.pet.base.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.base.base.BaseActivity;

import app.pay.UrlOverrideWebViewClient;

import kotlin.jvm.internal.Intrinsics;

public final class WebActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pet_activity_base_web);

        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            final WebSettings settings = ((WebView) findViewById(R.id.baseWebView)).getSettings();
            Intrinsics.checkNotNullExpressionValue(settings, "baseWebView.settings");
            settings.setJavaScriptEnabled(true);
            ((WebView) findViewById(R.id.baseWebView)).setWebViewClient(new UrlOverrideWebViewClient());
            ((WebView) findViewById(R.id.baseWebView)).loadUrl(url);
        }

    }
    public static final void start(Context context,String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        // NEW_TASK lets start work from a Context that is not an Activity, such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both arguments are checked: a null url throws before the intent exists, and a null
        // context throws here before launching.
        Intrinsics.checkNotNull(context);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        if (((WebView) findViewById(R.id.baseWebView)).canGoBack()){
            ((WebView) findViewById(R.id.baseWebView)).goBack();
        }
        else{
            super.onBackPressed();
        }

    }
}
