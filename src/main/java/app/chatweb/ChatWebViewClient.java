/*
 * Intercepts two kinds of link from the chat page and lets all others load normally. A link
 * containing /activateVoiceSearch hands off to the fragment's voice recognition. A link containing
 * /generateComment/ posts the decoded text asynchronously to AppConfig.commentUrl with a
 * CommentResponseHandler. handleCommentResponse turns a JSON body into a CommentResponse and gives
 * a CommentCallback either that response or the parse exception.
 */
package app.chatweb;

import android.content.SharedPreferences;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.net.URLDecoder;

import org.json.JSONObject;

import model.CommentResponse;
import config.AppConfig;

/**
 * The chat page's links: voice search starts the recognizer, generateComment/&lt;text&gt; asks the
 * comment service for a comment on the text; other links load as usual.
 */
public final class ChatWebViewClient extends WebViewClient {
    public final FragmentActivity activity;
    public final FragmentActivity context;
    public final SharedPreferences prefs;
    public final ChatFragment fragment;

    public ChatWebViewClient(FragmentActivity activity, FragmentActivity context, SharedPreferences prefs, ChatFragment fragment) {
        this.activity = activity;
        this.context = context;
        this.prefs = prefs;
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("/activateVoiceSearch")) {
            fragment.startVoiceRecognition();
            return true;
        }
        if (url.contains("/generateComment/")) {
            try {
                // Everything after /generateComment/ is percent-decoded as UTF-8, e.g.
                // Great%20post gives Great post; a malformed escape throws and no request is sent.
                String text = URLDecoder.decode(url.substring(url.indexOf("/generateComment/") + "/generateComment/".length()), "UTF-8");
                RequestParams params = new RequestParams();
                params.put("text", text);
                new AsyncHttpClient().post(AppConfig.commentUrl, params, new CommentResponseHandler(view, this, text));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // True even on failure, so the WebView never navigates to the link itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    static void handleCommentResponse(ChatWebViewClient client, String json, String text, WebView webView) {
        CommentCallback callback = new CommentCallback(webView, client, text);
        CommentResponse response;
        try {
            response = new CommentResponse(new JSONObject(json));
        } catch (Exception e) {
            callback.onResult(e, null);
            return;
        }
        callback.onResult(null, response);
    }
}
