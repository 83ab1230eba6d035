/*
 * Receives the result of a comment-generation request and reports it to the page's
 * getCommentResponseFromApp together with the original text and a remaining-generation count. A
 * response goes out through CommentResponseRunnable, while an error or any exception sends a fixed
 * error JSON through JsonCommentResponseRunnable or FallbackJsonCommentRunnable, each posted to
 * the WebView. The count is kept as generatedCount in ChatWebViewClient's prefs.
 */
package app.chatweb;

import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

import callback.ResultCallback;
import model.CommentResponse;

public final class CommentCallback implements ResultCallback {
    public final ChatWebViewClient chatClient;
    public final String text;
    public final WebView webView;

    public CommentCallback(WebView webView, ChatWebViewClient chatClient, String text) {
        this.chatClient = chatClient;
        this.text = text;
        this.webView = webView;
    }

    @Override
    public final void onResult(Exception e, Object o) {
        // The cast sits before the try, so an o of another type throws to the caller; a null o
        // passes and skips the success branch.
        CommentResponse result = (CommentResponse) o;
        try {
            if (result != null) {
                // subscribers get 10000, free users the number of generations left
                int i = 10000;
                try {
                    // Any one of the three purchase flags counts as subscribed.
                    if (this.chatClient.prefs.getBoolean("purchased", false) || this.chatClient.prefs.getBoolean("monthlySubscribed", false) || this.chatClient.prefs.getBoolean("sixMonthSubscribed", false)) {
                        i = 10000;
                    }
                    else {
                        int i2 = this.chatClient.prefs.getInt("generatedCount", 0);
                        // Responses carrying the "too short" message do not use up a generation;
                        // otherwise the count is raised and saved with apply, which writes
                        // asynchronously.
                        if (!result.toString().contains("Content too short to generate a comment")) {
                            i2 = this.chatClient.prefs.getInt("generatedCount", 0) + 1;
                            this.chatClient.prefs.edit().putInt("generatedCount", i2).apply();
                        }
                        // Worked numbers: a stored count of 0 becomes 1 and leaves 3; a count of 2
                        // becomes 3 and leaves 1; once the new count reaches 4 the value is 10000.
                        i = i2 < 4 ? 4 - i2 : 10000;
                    }
                }
                catch(Exception ex1) {
                    // If reading prefs fails, the page still gets the 10000 set above.
                    ex1.printStackTrace();
                }
                Log.d("HTMLforlinkedin", "javascript:getCommentResponseFromApp(" + result + ",'" + this.text + "'," + i + ")");
                this.webView.post(new CommentResponseRunnable(this, result, i));
            }
            // Checked separately from result, so when both are set the page receives two calls.
            if (e != null) {
                try {
                    JSONObject json = new JSONObject("{\"error\":\"Something went wrong. Please try again later.\",\"comment\":\"\"}");
                    this.webView.post(new JsonCommentResponseRunnable(this, json));
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch(Exception ex) {
            // Any failure above sends the fixed error JSON so the page is not left waiting.
            try {
                JSONObject json = new JSONObject("{\"error\":\"Something went wrong. Please try again later.\",\"comment\":\"\"}");
                this.webView.post(new FallbackJsonCommentRunnable(this, json));
            }
            catch(Exception ex2) {
                ex2.printStackTrace();
            }
            ex.printStackTrace();
        }
    }
}
