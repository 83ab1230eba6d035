/*
 * Delivers a generated comment to the page by calling getCommentResponseFromApp with the
 * response's string form, the requester's text and the remaining-generation count; CommentCallback
 * posts it to the WebView.
 */
package app.chatweb;

import model.CommentResponse;

import org.json.JSONObject;

public final class CommentResponseRunnable implements Runnable {
    public final CommentCallback owner;
    public final CommentResponse jsonComment;
    public final int generationsLeft;

    public CommentResponseRunnable(CommentCallback owner, CommentResponse jsonComment, int generationsLeft) {
        this.owner = owner;
        this.jsonComment = jsonComment;
        this.generationsLeft = generationsLeft;
    }

    @Override
    public final void run() {
        // jsonComment's toString is inserted as raw script, so it must print as a JavaScript
        // value; the text is quoted, e.g. it's becomes "it's".
        this.owner.webView.loadUrl("javascript:getCommentResponseFromApp(" + jsonComment + "," + JSONObject.quote(this.owner.text) + "," + generationsLeft + ")");
    }
}
