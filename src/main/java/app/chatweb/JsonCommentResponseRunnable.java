/*
 * Sends the error JSON that CommentCallback builds when the request reports an exception to
 * getCommentResponseFromApp, with the original text and a count of 10000.
 */
package app.chatweb;

import org.json.JSONObject;

public final class JsonCommentResponseRunnable implements Runnable {
    public final CommentCallback owner;
    public final JSONObject jsonComment;

    public JsonCommentResponseRunnable(CommentCallback owner, JSONObject jsonComment) {
        this.owner = owner;
        this.jsonComment = jsonComment;
    }

    @Override
    public final void run() {
        // The JSON object prints as a literal, e.g. {"error":"...","comment":""}, which the page
        // receives as an object argument.
        this.owner.webView.loadUrl("javascript:getCommentResponseFromApp(" + jsonComment + "," + JSONObject.quote(this.owner.text) + "," + 10000 + ")");
    }
}
