/*
 * Posts a JSON result into the page by calling getCommentResponseFromApp with the JSON, the quoted
 * text and a fixed count of 10000.
 */
package app.chatweb;

import android.webkit.WebView;

import org.json.JSONObject;

public final class WebViewJsonLoaderAlt implements Runnable {
    public final WebView webView;
    public final JSONObject json;
    public final String text;

    public WebViewJsonLoaderAlt(WebView webView, JSONObject json, String text) {
        this.webView = webView;
        this.json = json;
        this.text = text;
    }

    @Override
    public final void run() {
        // quote turns text a"b into "a\"b", so quotes in the text cannot end the script string
        // early.
        this.webView.loadUrl("javascript:getCommentResponseFromApp(" + json + "," + JSONObject.quote(this.text) + "," + 10000 + ")");
    }
}
