/*
 * Sends CommentCallback's fixed error JSON to getCommentResponseFromApp when processing a result
 * throws, with the original text and a count of 10000.
 */
package app.chatweb;

import org.json.JSONObject;

public final class FallbackJsonCommentRunnable implements Runnable {
    public final CommentCallback owner;
    public final JSONObject jsonComment;

    public FallbackJsonCommentRunnable(CommentCallback owner, JSONObject jsonComment) {
        this.owner = owner;
        this.jsonComment = jsonComment;
    }

    @Override
    public final void run() {
        // Runs from a WebView post, so loadUrl happens on the UI thread; quote wraps the text in
        // double quotes and escapes inner ones.
        this.owner.webView.loadUrl("javascript:getCommentResponseFromApp(" + jsonComment + "," + JSONObject.quote(this.owner.text) + "," + 10000 + ")");
    }
}
