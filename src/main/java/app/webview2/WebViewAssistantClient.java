/*
 * Routes link clicks inside a WebView that shows portal pages, and covers the offline case.
 * Favourite-check links and search-activation links are consumed in place, other portal links are
 * handed to the hosting CMainActivity's openLink, and remaining URLs load in the WebView while the
 * network is available. When offline it hides the progress wheel and WebView and shows a dialog
 * whose retry reloads the url field, which each intercepted navigation overwrites. The context is
 * cast to CMainActivity and Activity wherever the host is used.
 */
package app.webview2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import chat.celebrities.famous.people.R;

import com.rentavik.linkedincomment.player.CMainActivity;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONObject;

import config.AppConfig;

public final class WebViewAssistantClient extends WebViewClient {
	public Context context;
	public WebView webView;
	public ProgressWheel progressWheel;
	public String url;

	/**
	 * When true, both offline checks let loading go ahead whatever the network state.
	 */
	public boolean retried;

	public WebViewAssistantClient(FragmentActivity context, String url, WebView webView, ProgressWheel progressWheel) {
		this.context = context;
		this.url = url;
		this.webView = webView;
		this.progressWheel = progressWheel;
		retried = false;
	}

	@Override
	public void onPageStarted(WebView view, String url,
							  Bitmap favicon) {
	}

	private static boolean isPortalUrl(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		scheme = scheme.toLowerCase(Locale.ROOT);
		host = host.toLowerCase(Locale.ROOT);
		if (scheme.equals("portal")) {
			return host.equals("app");
		}
		if (!scheme.equals("http") && !scheme.equals("https")) {
			return false;
		}
		return host.equals("portal.example") || host.endsWith(".portal.example");
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		try {
			progressWheel.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d("webviewassistant", "the url " + url);
		// Stored so the retry button reloads the URL that failed, not the one the client was built
		// with.
		this.url = url;
		try {
			try {
				if ((url != null && isPortalUrl(url)
						&& !url.contains("media.portal.example")
						&& url.contains("/checkVideoFav/"))) {
					try {
						// The payload is the text after the first "checkVideoFav/"; a URL ending
						// in that marker splits to one element, so index 1 throws, which is caught
						// below.
						String code = url.split("checkVideoFav/")[1];
						// The payload is percent-decoded as UTF-8 and parsed as a JSON object; bad
						// JSON throws and is caught, and the link is still consumed.
						String json = URLDecoder.decode(code, "UTF-8");

						JSONObject item = new JSONObject(json);

						String title = "";

						try {
							// Only payloads with lessonTitle are saved, under the package-named
							// preferences; if "title" is missing, the id is already stored before
							// the throw.
							if (item.has("lessonTitle")) {
								String videoId = item.getString("id");
								context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoId", videoId).apply();
								String videoTitle = item.getString("title");
								context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoTitle", videoTitle).apply();
							}


						} catch (Exception ex) {
							ex.printStackTrace();
						}

						try {
							title = item.getString("title");
							Log.d("checkFavs", "code : " +item.getString("id"));
						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Returns true whether or not parsing worked, so the WebView never navigates
					// to a checkVideoFav link.
					return true;
				}

				if ((url != null && isPortalUrl(url)
						&& !url.contains("media.portal.example")
						&& !url.contains("/openurl/"))) {

					// The match is case-sensitive, so "/activateVoiceSearch" never matches
					// "/activatesearch" and only the plain search hides the toolbar.
					if ((url.contains("/activatesearch") ||
							url.contains("/activateVoiceSearch"))) {
						// voice search requests are consumed without further handling
						if (!url.contains("/activateVoiceSearch")) {
							Log.d("webviewassistant", "the here");
							((CMainActivity) context).toolbar.setVisibility(View.INVISIBLE);
						}

						return true;
					}
				}
				if ((url != null &&
						isPortalUrl(url)
						&& !url.contains("media.portal.example")
						&& !url.contains("/openurl/"))) {
					// With a null context, or a host that is not a CMainActivity (its cast throws
					// and is caught), control falls through to the network check below.
					if (context != null) {
						((CMainActivity) context).openLink(url, "", ((CMainActivity) context).getCurrentSection(), false);
						return true;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for non-portal, media-host and /openurl/ URLs. When offline the URL is consumed
		// and the WebView is hidden behind the dialog.
		if (AppConfig.isNetworkAvailable(context) || retried) {
			return super.shouldOverrideUrlLoading(view, url);
		} else {
			progressWheel.setVisibility(View.INVISIBLE);
			createNoInternetDialog(context.getString(R.string.no_internet)).show();
			webView.setVisibility(View.INVISIBLE);
			return true;
		}
	}

	public final AlertDialog createNoInternetDialog(final String message) {
		return new AlertDialog.Builder(context).setCancelable(false)
				.setTitle(context.getString(R.string.no_connection))
				.setMessage(message)
				.setPositiveButton(context.getString(R.string.retry),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {

									// If still offline, a new dialog is shown in place of the one
									// just closed, so the user can retry repeatedly.
									if (AppConfig.isNetworkAvailable(context) || retried) {
										progressWheel.setVisibility(View.VISIBLE);
										webView.setVisibility(View.VISIBLE);
										webView.loadUrl(url);
									} else {
										createNoInternetDialog(context.getString(R.string.no_internet)).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})
				.setNegativeButton(context.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								try {

									((Activity) context).onBackPressed();

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}).create();
	}
}
