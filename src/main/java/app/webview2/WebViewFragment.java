/*
 * Builds a page that shows one URL in a WebView, driven by its arguments bundle and by flags found
 * inside that URL. onCreateView reads the URL, may add config parameters, a feedback prefix or a
 * referral key, configures the WebView, attaches a WebViewAssistantClient with the final URL and
 * loads it, or shows a retry dialog when offline. The lifecycle methods pass pause and resume on
 * to the WebView and restore the host's toolbar, title, app bar, floating button and tabs on
 * resume. Most steps sit in their own try/catch, so one failing step is logged and the rest still
 * run.
 */
package app.webview2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import chat.celebrities.famous.people.R;

import com.rentavik.linkedincomment.player.CMainActivity;
import com.pnikosis.materialishprogress.ProgressWheel;

import config.AppConfig;

public class WebViewFragment extends Fragment  {
	public String url;
	public String title;

	public WebView webView;

	public AppConfig config;

	public Boolean videoMode = false;
	public Boolean tabbed = false;

	public View rootView;

	/**
	 * Set by "saveinstance=true" in the URL; once set, onCreateView returns the existing view
	 * without reloading.
	 */
	public boolean keepState = false;

	public boolean hideToolbar = false;
	public ProgressWheel progressWheel;

	public WebViewFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle p = getArguments();
		// The view is rebuilt on first creation, or whenever state keeping is off.
		if (rootView == null || !keepState) {
			rootView = inflater.inflate(R.layout.webview_fragment, container, false);

			try {

				// Reuses the host's config when the host is a CMainActivity, and builds a new one
				// otherwise.
				config = getActivity() instanceof CMainActivity ? ((CMainActivity) getActivity()).config : new AppConfig(getActivity());
			} catch (Exception e) {
				config = new AppConfig(getActivity());
			}

			try {
				// With no arguments, p is null and this throws; url stays as it was.
				url = p.getString("url");

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				boolean cookingMode = p.getBoolean("cookingmode");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				boolean addParams = p.getBoolean("params");

				if (addParams) {
					if (url.contains("?")) {
						url += config.getAppendedParams();

					} else {
						url += config.getQueryParams();

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("urlItem", url);

			webView = rootView.findViewById(R.id.webView_main);
			progressWheel = rootView.findViewById(R.id.progress_wheel);

			try {
				if (url.contains("requestofflinecats=true")) {
					CookieManager.getInstance();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebChromeClient(new WebChromeClient());
				try {

					webView.getSettings().setDomStorageEnabled(true);
					webView.getSettings().setAllowFileAccess(true);
					webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
					webView.getSettings().setAllowContentAccess(true);
				} catch (Exception e) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (p.containsKey("title")) {
					title = p.getString("title");
				} else {
					title = getString(R.string.app_name);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				if (p.containsKey("video")) {
					videoMode = p.getBoolean("video");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (p.containsKey("tabbed")) {
					tabbed = p.getBoolean("tabbed");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				try {
					// These are plain substring tests, so a flag matches anywhere in the URL,
					// including inside another parameter's value.
					if (url.contains("saveinstance=true")) {
						keepState = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (url.contains("hidetoolbar=true")) {
						hideToolbar = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					boolean backstack = url.contains("backstack=true");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					boolean banner = url.contains("bannerad=true");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					boolean enableCache = url.contains("enableappcache=true");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {

					boolean feedback = p.getBoolean("feedback");
					// Feedback mode replaces the URL entirely, dropping anything added above, with
					// a fixed Base64-decoded prefix, the feedback code and the appended params.
					if (feedback) {

						String feedbackCode = AppConfig.feedbackCode;

						url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9jb29rYm9va3Byby9jaGF0LnBocD9zZW5kZXI9", Base64.DEFAULT))
								+ feedbackCode + config.getAppendedParams();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {

					boolean referal = p.getBoolean("referal");
					// An empty refKey flags the host to fetch one, but the empty value is still
					// appended below.
					if (referal && AppConfig.refKey.isEmpty()) {
						((CMainActivity) getActivity()).getrefkey = true;
					}

					// Always joined with "&", so the URL is expected to have a query already.
					if (referal) {

						url += "&refKey=" + AppConfig.refKey;
						url += "&social=";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The client receives the URL as built at this point; it keeps its own copy,
				// separate from this field.
				webView.setWebViewClient(new WebViewAssistantClient(getActivity(), url, webView,
						progressWheel));
				try {
					// This replaces the WebChromeClient set earlier; only the last chrome client
					// set is in effect.
					webView.setWebChromeClient(new WebChromeClient());
					webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (AppConfig.isNetworkAvailable(getActivity())) {
					progressWheel.setVisibility(View.VISIBLE);
					webView.setVisibility(View.VISIBLE);
					webView.loadUrl(url);
				} else {
					// Tabbed pages show the spinner and no dialog when offline.
					if (tabbed) {
						progressWheel.setVisibility(View.VISIBLE);
					} else {
						progressWheel.setVisibility(View.INVISIBLE);
						showRetryDialog(getString(R.string.no_internet)).show();
					}

				}
			} catch (Exception e) {
				// Any failure in setup leaves the screen through the host's back press.
				try {
					getActivity().onBackPressed();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				e.printStackTrace();
			}

		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		try {
			// After this, webView is null, so later lifecycle calls that touch it throw and are
			// caught.
			webView.destroy();
			webView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			CMainActivity activity = (CMainActivity) getActivity();

			try {
				if (activity.textToSpeech != null) {
					activity.textToSpeech.stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		try {
			webView.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			// Video mode leaves the toolbar and the tabs as they are.
			if (!videoMode) {
				if (!hideToolbar) {
					((CMainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);

				} else {
					((CMainActivity) getActivity()).toolbar.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			getActivity().setTitle(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((CMainActivity) getActivity()).appBarLayout.setExpanded(true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((CMainActivity) getActivity()).floatingButton.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!videoMode) {
			try {
				getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		try {
			webView.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * Works like the client's offline dialog but reloads this fragment's url, which navigation
	 * inside the WebView does not update.
	 */
	public final AlertDialog showRetryDialog(final String message) {
		return new AlertDialog.Builder(getActivity()).setCancelable(false)
				.setTitle(getString(R.string.no_connection))
				.setMessage(message)
				.setPositiveButton(getString(R.string.retry),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {


								try {
									if (AppConfig.isNetworkAvailable(getActivity())) {
										progressWheel.setVisibility(View.VISIBLE);
										webView.setVisibility(View.VISIBLE);
										webView.loadUrl(url);
									} else {
										showRetryDialog(getString(R.string.no_internet)).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								try {

									getActivity().onBackPressed();


								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}).create();
	}

}
