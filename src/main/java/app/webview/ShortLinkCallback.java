/*
 * Runnable that, when run, asks the fragment's web view, read at that moment, to call the page
 * function shortLinkCreated; any exception is logged and dropped.
 */
package app.webview;

import android.util.Log;

public final class ShortLinkCallback implements Runnable {

    private final WebViewFragment fragment;

    public ShortLinkCallback(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        try {
            fragment.webView.evaluateJavascript("javascript:shortLinkCreated()", null);
        } catch (Exception ex) {
            Log.d("fewafew", "webview error:" + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
