package model;

import org.json.JSONObject;

/**
 * The comment service's answer; toString() is its JSON text, which the page receives as a literal.
 */
public class CommentResponse {
    public final JSONObject json;

    public CommentResponse(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
