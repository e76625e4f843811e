/*
 * Keeps navigation inside the current WebView: each requested URL is loaded by the client itself
 * and the request is reported as handled.
 */
package app.pay;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideWebViewClient extends WebViewClient {

    /**
     * 所有跳转都在当前 WebView 中加载
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {

        if (webView != null) {

            String url = null;

            if (webResourceRequest == null) {
                url = String.valueOf((Object) null);
            } else {
                url = String.valueOf(webResourceRequest.getUrl());
            }

            webView.loadUrl(url);

        }

        // Returning true stops the WebView's own handling of the request, so only the loadUrl
        // above takes effect, or nothing at all when webView is null.
        return true;

    }

}
