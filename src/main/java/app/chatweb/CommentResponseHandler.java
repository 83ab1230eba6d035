/*
 * Handles the HTTP reply of a comment request: a successful body becomes a string and goes, with
 * the original text and the WebView, to ChatWebViewClient.handleCommentResponse. A failure instead
 * posts a fixed error JSON to the page's getCommentResponseFromApp with a count of 10000.
 */
package app.chatweb;

import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class CommentResponseHandler extends AsyncHttpResponseHandler {
    public final ChatWebViewClient chatClient;
    public final String text;
    public final WebView webView;

    public CommentResponseHandler(WebView webView, ChatWebViewClient chatClient, String text) {
        this.chatClient = chatClient;
        this.text = text;
        this.webView = webView;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Decodes with the platform default charset; a null body throws here and is caught, so
            // the page gets no call.
            String json = new String(responseBody);
            ChatWebViewClient.handleCommentResponse(this.chatClient, json, this.text, this.webView);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        try {
            final JSONObject json = new JSONObject("{\"error\":\"Something went wrong. Please try again later.\",\"comment\":\"\"}");
            // Posting runs loadUrl on the WebView's UI thread, since network callbacks may arrive
            // elsewhere; JSONObject.quote makes text a valid JavaScript string literal.
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:getCommentResponseFromApp(" + json + "," + JSONObject.quote(text) + "," + 10000 + ")");
                }
            });
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
