/*
 * Retry button of the no-connection dialog: it loads the stored URL when the fragment reports a
 * network, and otherwise shows a fresh no-connection dialog for the same web view and URL, so each
 * press retries until the device is online.
 */
package app.chatweb;

import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final WebView webView;
    public final ChatFragment fragment;
    public final String url;

    public RetryClickListener(Context context, WebView webView, ChatFragment fragment, String url) {
        this.context = context;
        this.webView = webView;
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            if (fragment.isNetworkAvailable(context)) {
                webView.loadUrl(url);
            } else {
                fragment.createNoConnectionDialog(context, webView, url).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
