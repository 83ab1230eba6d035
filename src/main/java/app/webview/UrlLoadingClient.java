/*
 * WebViewClient that hides the progress bar each time a page finishes loading; it keeps the URL
 * and web view it was built with but reacts only to page completion.
 */
package app.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * The article page's WebViewClient: hides the progress bar once a page has finished loading.
 */
public final class UrlLoadingClient extends WebViewClient {
    public final Activity activity;
    public final Activity context;
    public final String url;
    public final WebView webView;
    public final ProgressBar progressBar;

    public UrlLoadingClient(Activity activity, Activity context, String url, WebView webView, ProgressBar progressBar) {
        this.activity = activity;
        this.context = context;
        this.url = url;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            // INVISIBLE rather than GONE, so the bar keeps its space and the layout does not
            // shift; a failure is only printed.
            progressBar.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
